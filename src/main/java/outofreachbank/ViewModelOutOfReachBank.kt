package outofreachbank

import com.prisalin.common.base.ViewModelBase

/** The out-of-reach bank dialog's view model: the dialog only shows its message and closes. */
class ViewModelOutOfReachBank : ViewModelBase()
