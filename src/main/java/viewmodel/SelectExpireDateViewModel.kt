package viewmodel

import com.prisalin.common.base.ViewModelBase

/** The expiry date sheet of the add-card screen: the date is picked on the sheet's own picker; this carries the base's navigation. */
class SelectExpireDateViewModel : ViewModelBase()
