/*
 * Drives a credit profile status page: on creation it fetches the profile's status and turns each
 * successful response into a page state, a follow-up verification or a navigation. Three private
 * state flows keep the latest resource from the status, verify and retry calls, and a fourth holds
 * the page shown. Verification and service-error retry both end in a new status fetch once they
 * succeed with data, so every path comes back to the status call. Each collector hands every
 * emission to the unauthorized check, with a lambda that relaunches the same call, before posting
 * errors and storing the resource.
 */
package com.prisalin.app.android.ui.credit.profile.main

import androidx.lifecycle.viewModelScope
import creditprofile.toNavModelCreditProfileMessage
import creditprofile.transform
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.profile.CreditProfileStatus
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileMessageDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileStatusDomain
import com.prisalin.mini_domain.model.credit.profile.ResponsePreRegisterLightInfoDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationCorrection
import com.prisalin.navigation.model.credit.NavModelCreditProfile
import creditprofile.CreditProfileArgs
import creditprofile.PageStatus
import creditprofile.MainCreditProfileDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import xv.UseCaseCreditProfileStatus
import xv.UseCaseCreditProfileVerify
import xv.UseCaseRetryServiceError

/**
 * The profile id from the arguments is the only input sent to all three use cases, and the profile
 * type is used only when building the profile messages navigation model.
 */
class ViewModelMainCreditProfile(
    private val args: CreditProfileArgs,
    private val useCaseCreditProfileStatus: UseCaseCreditProfileStatus,
    private val useCaseCreditProfileVerify: UseCaseCreditProfileVerify,
    private val useCaseRetryServiceError: UseCaseRetryServiceError
) :
    ViewModelBase() {

    private val statusStateFlow = MutableStateFlow<Resource<ResponseCreditProfileStatusDomain>?>(null)
    private val verifyStateFlow = MutableStateFlow<Resource<Unit>?>(null)
    /**
     * Written on each retry emission but read by nothing in this class; retry progress reaches the
     * view only through the loading flag of a RetryError page.
     */
    private val retryErrorStateFlow = MutableStateFlow<Resource<Unit>?>(null)
    private val pageDataStateFlow = MutableStateFlow<PageStatus?>(null)

    /**
     * Read-only view of the page flow; it stays null until a branch that yields a page state has
     * run.
     */
    val pageData: StateFlow<PageStatus?> = pageDataStateFlow
    /**
     * True while either call is loading, for example verify null and status LOADING gives true,
     * and both null gives false; the retry call is not part of this flag.
     */
    val pageLoading: Flow<Boolean> = combine(
        verifyStateFlow,
        statusStateFlow
    ) { verify, status ->
        (verify?.isLoading() ?: false) || (status?.isLoading() ?: false)
    }

    init {
        getCreditProfileStatus()
    }

    /**
     * Each call launches a new collector on the view model scope, and nothing here cancels an
     * earlier one, so refreshes and re-fetches after verify or retry can run side by side.
     */
    private fun getCreditProfileStatus(): Job = viewModelScope.launch {
        useCaseCreditProfileStatus.invoke(args.profileId).collect {
            checkForUnauthorized(it.toPair()) { getCreditProfileStatus() }
            postError(it)
            statusStateFlow.value = it
            // Loading and error emissions stop here after being stored, so only a successful
            // response with data can change the page or navigate.
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                // The check on the line above guarantees this value is non-null at this point.
                val data = it.data!!
                // The branches yield different types: page states, the Job from
                // verifyCreditProfile and navigation results. Only PageStatus values reach the page
                // below, so INITIATED, navigation and unknown statuses leave the current page as
                // it is.
                when (data.status) {
                    CreditProfileStatus.FAILED -> PageStatus.Failure(
                        titlePage = data.pageTitle,
                        title = data.title,
                        imageUrl = data.imageId,
                        description = data.message
                    )
                    CreditProfileStatus.INITIATED -> verifyCreditProfile()
                    // The countdown length comes from the response's check countdown value.
                    CreditProfileStatus.PENDING -> PageStatus.CountDown(
                        titlePage = data.pageTitle,
                        timeSeconds = data.checkCountDown,
                        title = data.title,
                        description = data.message,
                        imageUrl = data.imageId
                    )
                    CreditProfileStatus.SERVICE_ERROR -> PageStatus.RetryError(
                        titlePage = data.pageTitle,
                        title = data.title,
                        imageUrl = data.imageId,
                        description = data.message
                    )
                    CreditProfileStatus.SUCCESS ->
                        navigateToProfileMessages()
                    CreditProfileStatus.POSTAL_CODE_RETRY ->
                        navigateToProfileMessages(
                            it.data?.fieldErrors
                        )
                    // If the response has no pre-register info this branch yields null, so there
                    // is no navigation and the page stays as it was.
                    CreditProfileStatus.REGISTRATION_IDENTITY_RETRY -> it.data?.preRegisterInfo?.let { preRegisterInfo ->
                        navigateToPreRegistrationCorrection(data.fieldErrors, preRegisterInfo)
                    }
                    CreditProfileStatus.COMPLETED -> navigateBack()
                    CreditProfileStatus.RETRY_FAILED -> navigateBack()
                    else -> null
                }?.let { pageState ->
                    // only branches that yield a page state update the page
                    if (pageState is PageStatus) pageDataStateFlow.value = pageState
                }
            }
        }
    }

    private fun navigateToProfileMessages(fieldErrors: List<ResponseCreditProfileMessageDomain>? = null) =
        navigateDirectionsDefaults(
            MainCreditProfileDirections.actionToCreditProfile(
                NavModelCreditProfile(
                    fieldErrors = fieldErrors?.map { item ->
                        item.toNavModelCreditProfileMessage()
                    },
                    creditId = args.profileId,
                    fundProviderId = args.profileType
                )
            )
        )

    private fun navigateToPreRegistrationCorrection(
        fieldErrors: List<ResponseCreditProfileMessageDomain>?,
        preRegisterLightInfoDomain: ResponsePreRegisterLightInfoDomain
    ) = navigateDirectionsDefaults(
        MainCreditProfileDirections.actionToPreRegistrationCorrection(
            NavModelCreditPreRegistrationCorrection(
                fieldErrors = fieldErrors?.map { item -> item.toNavModelCreditProfileMessage() },
                preRegisterInfo = preRegisterLightInfoDomain.transform(),
                creditId = args.profileId
            )
        )
    )

    private fun retryServiceError(): Job = viewModelScope.launch {
        useCaseRetryServiceError.invoke(args.profileId).collect {
            checkForUnauthorized(it.toPair()) { retryServiceError() }
            postError(it)
            retryErrorStateFlow.value = it
            if (it.status == Resource.Status.SUCCESS) {
                // A successful retry with null data stores the resource but does not fetch the
                // status again.
                if (it.data != null) getCreditProfileStatus()
            }
            // the service error page shows a loading state while the retry runs
            if (it.status == Resource.Status.LOADING) {
                // Only a RetryError page gets the flag; any other page, or no page yet, is left
                // unchanged.
                pageData.value?.run {
                    if (this is PageStatus.RetryError) {
                        pageDataStateFlow.value = this.copy(loading = true)
                    }
                }
            } else {
                // Any emission that is not LOADING, success or error alike, clears the flag so the
                // retry control is usable again.
                pageData.value?.run {
                    if (this is PageStatus.RetryError) {
                        pageDataStateFlow.value = this.copy(loading = false)
                    }
                }
            }
        }
    }

    private fun verifyCreditProfile(): Job = viewModelScope.launch {
        useCaseCreditProfileVerify.invoke(args.profileId).collect {
            checkForUnauthorized(it.toPair()) { verifyCreditProfile() }
            postError(it)
            verifyStateFlow.value = it
            if (it.status == Resource.Status.SUCCESS) {
                // Verification, started from the INITIATED branch, re-fetches the status only on
                // success with data, and the page then follows the new status.
                if (it.data != null) getCreditProfileStatus()
            }
        }
    }

    /**
     * Both this and onStatusRefresh start a fresh status collection exactly as on creation.
     */
    fun refreshCreditProfileStatus() = getCreditProfileStatus()

    /**
     * Despite its name, this leaves the page instead of calling any use case.
     */
    fun onRetryClicked() = navigateBack()

    fun onStatusRefresh() = getCreditProfileStatus()

    /**
     * Used from the service error page; its progress appears as that page's loading flag.
     */
    fun onRetryServiceError() = retryServiceError()

}
