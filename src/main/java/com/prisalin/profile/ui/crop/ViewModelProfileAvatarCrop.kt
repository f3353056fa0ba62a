/*
 * Uploads the cropped avatar through CropProfileUseCase and closes the screen when a successful
 * result carrying data arrives. Each call starts a new coroutine in viewModelScope that collects
 * every Resource the use case emits.
 */
package com.prisalin.profile.ui.crop

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateImageProfileDomain
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.CropProfileUseCase

class ViewModelProfileAvatarCrop(
    private val useCaseImageProfileUpdate: CropProfileUseCase,
) : ViewModelBase() {
    fun updateImageProfile(param: RequestImageProfileUpdateDomain): Job =
        viewModelScope.launch {
            useCaseImageProfileUpdate(param).collect {
                // Every emission goes first to the unauthorized check, whose handler is empty, and
                // then to postError, whatever its status.
                checkForUnauthorized(it.toPair()) {
                }
                postError(it)
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        // A SUCCESS whose data is null does not navigate back.
                        it.data?.let { domain: ResponseUpdateImageProfileDomain ->
                            navigateBack()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
}
