/*
 * Loads a credit's digital-sign state for the fund provider code and credit id passed in the args,
 * and exposes it with derived loading flags as StateFlows. When the feature is clicked and the
 * loaded state's feature type is the digital-sign settings type, it fetches the user profile. On
 * success with a user id, it navigates onward with that id. Both fetches post each emission's
 * error and pass a re-fetch of themselves as the callback to checkForUnauthorized.
 */
package com.prisalin.app.android.ui.credit.creditDigitalSignStep

import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.ui.credit.creditDigitalSignStep.FragmentCreditDigitalSignStepArgs
import com.prisalin.app.android.ui.credit.creditDigitalSignStep.FragmentCreditDigitalSignStepDirections
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import dx.UseCaseFetchUserProfileInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import sv.CreditInstalmentUseCase

class ViewModelCreditDigitalSignStep(
    private val args: FragmentCreditDigitalSignStepArgs,
    private val useCaseGetCreditDigitalSignState: CreditInstalmentUseCase,
    private val useCaseGetUserProfile: UseCaseFetchUserProfileInfo
) : ViewModelBase() {
    /**
     * Null until the first emission arrives, so observers can tell "never fetched" apart from
     * loading.
     */
    private val mutableCreditDigitalSignState =
        MutableStateFlow<Resource<ResponseCreditDigitalSignStateDomain>?>(null)
    val creditDigitalSignState: StateFlow<Resource<ResponseCreditDigitalSignStateDomain>?>
        get() = mutableCreditDigitalSignState

    /**
     * Starts as loading with no data, so userProfileLoading reads true before any profile fetch
     * has run.
     */
    private val mutableUserProfile =
        MutableStateFlow(value = Resource.loading<ResponseGetUserProfileDomain>(null))
    val userProfileState: StateFlow<Resource<ResponseGetUserProfileDomain>>
        get() = mutableUserProfile

    val userProfileLoading = userProfileState.map { it.isLoading() }
    val userProfileNotLoading = userProfileLoading.map { !it }
    /**
     * A null state, meaning not fetched yet, counts as not loading.
     */
    val creditDigitalSignStateLoading = creditDigitalSignState.map { it?.isLoading() ?: false }

    /**
     * Does nothing when the state is null, has no data, or carries any other feature type.
     */
    fun onDigitalSignFeatureClicked() {
        // Only the digital-sign settings feature needs the user profile
        creditDigitalSignState.value?.data?.featureType
            ?.takeIf { it == FeatureActionType.SETTINGS_DIGITAL_SIGN }
            ?.let {
                fetchUserProfile()
            }
    }

    fun fetchCreditDigitalSignState(): Job = viewModelScope.launch {
        useCaseGetCreditDigitalSignState(
            Pair(
                first = args.fundProviderCode,
                second = args.creditId
            )
        ).collect {
            postError(it)
            it.toPair().checkForUnauthorized {
                fetchCreditDigitalSignState()
            }
            // Every emission is stored, including loading and error ones, after the error and
            // unauthorized checks.
            mutableCreditDigitalSignState.value = it
        }
    }

    private fun fetchUserProfile(): Job = viewModelScope.launch {
        useCaseGetUserProfile(Unit).collect {
            postError(it)
            it.toPair().checkForUnauthorized {
                fetchUserProfile()
            }
            mutableUserProfile.value = it

            // Navigation happens only on a SUCCESS emission whose user detail has a non-null user
            // id. Loading or error emissions only update the state.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.userDetail?.userId?.let { userId ->
                    showUserId(userId)
                }
            }
        }
    }

    private fun showUserId(userId: String) {
        // The digital sign opens for the user's id.
        navigateDirectionsDefaults(
            FragmentCreditDigitalSignStepDirections.fromMessage(
                userId = userId
            )
        )
    }
}
