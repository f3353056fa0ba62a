package aq

import com.prisalin.common.base.ViewModelBase

/** Card-to-card's shared dialogs' view model (the card's expiry dialog): the dialog only answers and closes. */
class ViewModelCardToCardShared : ViewModelBase()
