/*
 * Loads the user's profile, mirrors it into an editable form state, and submits profile updates.
 * Construction starts the load and a collector on the form state. Every load emission replaces the
 * form state, which reruns the check of whether the form differs from the loaded profile. Each
 * emission from the update use case sets the loading, edited, dialog and finish flags, and a
 * successful update also passes the request to the session store.
 */
package com.prisalin.profile.ui.main

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.RequestUpdateUserDetailDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.mini_domain.usecase.profile.UseCaseCheckIfProfileEdited
import com.prisalin.common.utils.Event
import dx.ProfileSessionStore
import ky.toUserDetailDomain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecase.GetProfileUseCase
import usecase.ProfileDetailsUseCase
import mw.ProfileFormState
import mw.TransactionInfoAdapter
import error.ErrorState

class ViewModelMainProfile(
    private val useCaseGetProfile: GetProfileUseCase,
    private val useCaseUpdateProfile: ProfileDetailsUseCase,
    private val useCaseCheckIfProfileEdited: UseCaseCheckIfProfileEdited,
    private val useCaseProfileUpdateLocal : ProfileSessionStore
) : ViewModelBase() {

    /**
     * Starts as a loading resource with no data, so a check that runs before the first load
     * compares against null.
     */
    private val mutableProfile = MutableStateFlow<Resource<ResponseUserProfileDomain>>(Resource.loading(null))
    val profile: StateFlow<Resource<ResponseUserProfileDomain>> = mutableProfile

    private val mutableFinishOnSuccess = MutableStateFlow(false)
    val finishOnSuccess: StateFlow<Boolean> = mutableFinishOnSuccess

    private val mutableProfileEdited = MutableStateFlow(false)
    val profileEdited: StateFlow<Boolean> = mutableProfileEdited

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    /**
     * Public and mutable, so a write from the UI or from getProfileData triggers the edited check;
     * null values are skipped.
     */
    val mutableProfileDetails = MutableStateFlow<ProfileFormState?>(null)

    init {
        getProfileData()
        // The load is launched before the collector, but a StateFlow collector still receives the
        // latest value when it subscribes, so a form state set first is not lost.
        collectInputParams()
    }

    /**
     * Codes 1 and 2 map to the two labels shown in the form; any other value, including null,
     * gives null.
     */
    fun genderText(gender: Int?) = when (gender) {
        1 -> "آقا"
        2 -> "خانم"
        else -> null
    }

    private fun collectInputParams() = viewModelScope.launch {
        mutableProfileDetails.collect {
            it ?: return@collect
            // Each result overwrites the edited flag, and a result with null data counts as not
            // edited.
            useCaseCheckIfProfileEdited(
                TransactionInfoAdapter(
                    profile = mutableProfile.value.data,
                    profileDetails = it
                )
            ).collect { resource ->
                mutableProfileEdited.value = resource.data ?: false
            }
        }
    }

    private fun updateProfileLocal(requestUserProfileDetail: RequestUpdateUserDetailDomain) = viewModelScope.launch{
        // The emissions are discarded; collecting them is what runs the store.
        useCaseProfileUpdateLocal(requestUserProfileDetail).collect{

        }
    }

    fun getProfileData(): kotlinx.coroutines.Job = viewModelScope.launch {
        useCaseGetProfile(Unit).collect { resource ->
            checkForUnauthorized(resource.toPair()) {
                // This callback relaunches the whole load as a new job.
                getProfileData()
            }
            postError(resource)
            mutableProfile.value = resource

            // Uses let rather than ?.let, so every emission, including loading or error with null
            // data, sets a non-null form state whose fields may all be null.
            mutableProfileDetails.value = resource.data.let {
                ProfileFormState(
                    it?.name,
                    it?.surname,
                    it?.nationalCode,
                    it?.birthdate,
                    it?.email,
                    genderText(it?.gender),
                    it?.phone?.number,
                    it?.ssno,
                    it?.postalCode,
                    it?.address
                )
            }
        }
    }

    fun updateProfile(saveBack: Boolean, profile: RequestUserProfileUpdateDomain) = viewModelScope.launch {
        useCaseUpdateProfile(profile).collect { resource ->
            checkForUnauthorized(resource.toPair()) {}
            postError(resource)
            // Every emission first resets the edited flag and shows loading
            mutableProfileEdited.value = false
            mutableLoading.value = true
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    resource.data?.let {
                        // Launched as its own job and not awaited, so the flags below are set
                        // before the local store finishes.
                        updateProfileLocal(profile.toUserDetailDomain())

                        mutableProfileEdited.value = false
                        mutableLoading.value = false
                        mutableProfile.value = resource
                        // The response message goes out as a dialog event even on success.
                        mutableDialogEvents.value = Event(ErrorState(it.message))
                        if (saveBack)
                            mutableFinishOnSuccess.value = true
                    }
                }
                Resource.Status.ERROR -> {
                    resource.error?.let {
                        // A failed update marks the form as edited again, so it counts as unsaved.
                        mutableProfileEdited.value = true
                        mutableLoading.value = false
                        if (saveBack)
                            mutableFinishOnSuccess.value = false
                    }

                }
                // Loading emissions keep the loading flag set by the reset above.
                Resource.Status.LOADING -> {
                }
            }

        }
    }
}
