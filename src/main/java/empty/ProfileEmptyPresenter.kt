package empty

import com.prisalin.common.base.ViewModelBase

/** The view model of the gender sheet of the profile: the base's navigation and dialogs, nothing of its own. */
class ProfileEmptyPresenter : ViewModelBase()
