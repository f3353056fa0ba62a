package loading

import com.prisalin.common.base.ViewModelBase

/** The view model of the birthday sheet of the profile: the base's navigation and dialogs, nothing of its own. */
class ProfileLoadingViewModel : ViewModelBase()
