/*
 * Backs the profile avatar picker with a fixed menu of three avatar actions, and runs
 * profile-image removal through the use case. It turns the use case's results into navigation,
 * error dialogs and a loading flag. The menu is built once in init, while each deleteImageProfile
 * call collects its own result flow in viewModelScope.
 */
package com.prisalin.profile.ui.avatar

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.common.utils.Event
import res.AvatarKind
import res.PlateDetailsResult
import model.ProfileAvatarOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecase.AvatarProfileUseCase
import error.ErrorState

class ViewModelProfileAvatar(
    private val useCaseDeleteImageProfile: AvatarProfileUseCase,
) : ViewModelBase() {

    /**
     * Holds the list built in init, with the order values 1 to 3, and nothing else in this class
     * writes it.
     */
    private val mutableAvatars =
        MutableStateFlow<List<ProfileAvatarOption>>(emptyList())
    val avatars: StateFlow<List<ProfileAvatarOption>> = mutableAvatars

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    init {
        val imageList = ArrayList<ProfileAvatarOption>()
        imageList.add(ProfileAvatarOption(order = 1, title = PlateDetailsResult.takePhoto, kind = AvatarKind.camera))
        imageList.add(ProfileAvatarOption(order = 2, title = PlateDetailsResult.chooseFromGallery, kind = AvatarKind.gallery))
        imageList.add(ProfileAvatarOption(order = 3, title = PlateDetailsResult.removePhoto, kind = AvatarKind.remove))
        mutableAvatars.value = imageList
    }

    /**
     * Each emission goes to postError before its status is checked. A success counts only when its
     * data is non-null, and it navigates back before setting loading. An ERROR whose error is null
     * changes neither the dialog nor the loading state.
     */
    fun deleteImageProfile(userId: String) = viewModelScope.launch {
        useCaseDeleteImageProfile.invoke(userId).collect {
            postError(it)
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                navigateBack()
                mutableLoading.value = true
            }
            if (it.status == Resource.Status.ERROR) {
                it.error?.let { error ->
                    mutableDialogEvents.value = Event(ErrorState(error.message))
                    mutableLoading.value = false
                }
            }
        }
    }

    fun showError(errorMessage: String) {
        mutableDialogEvents.value = Event(ErrorState(errorMessage))
    }
}
