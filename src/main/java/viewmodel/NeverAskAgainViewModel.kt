package viewmodel

import com.prisalin.common.base.ViewModelBase

/** View model of the "never ask again" permission dialog: its navigation and error events come from the base. */
class NeverAskAgainViewModel : ViewModelBase()
