package avatarcrop

import com.prisalin.common.base.ViewModelBase

/** The view model of the save dialog of the profile: the base's navigation and dialogs, nothing of its own. */
class ProfileAvatarCropPresenter : ViewModelBase()
