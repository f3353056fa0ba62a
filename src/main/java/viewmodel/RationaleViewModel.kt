package viewmodel

import com.prisalin.common.base.ViewModelBase

/** View model of the permission rationale dialog: its navigation and error events come from the base. */
class RationaleViewModel : ViewModelBase()
