/*
 * Loads a credit scoring report for a tracking code and exposes it as state flows for loading,
 * report, details, score availability and whether an error is expected. Construction starts the
 * first fetch, and reloadScoringResult starts another. Each emitted resource goes through
 * updateViewState, which resets availability and details, keeps any data, hands the resource to
 * the unauthorized check, and on error either navigates to the OTP step or posts the error.
 * Callers trigger the one-shot info and retry events and the navigation to the score spectrum.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportSpectrumDomain
import com.prisalin.navigation.model.CreditScoreScore
import com.prisalin.navigation.model.CreditScoreSpectrum
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import com.prisalin.common.utils.Event
import errors.ErrorCodes
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.prisalin.app.android.NavGraphCreditStepScoringResultDirections
import app.base.dispatchers.DispatcherProvider
import scoring.ScoringArgs
import yv.CreditScoreResultUseCase
import yv.InquiryCreditScoreUseCase

class ViewModelCreditStepScoringResult(
    private val dispatchers: DispatcherProvider,
    private val useCaseCreditScoreResult: CreditScoreResultUseCase,
    private val useCaseInquiryCreditScore: InquiryCreditScoreUseCase,
    private val trackingCode: String,
    private val otpNavigationModel: OtpCreditScoringNavigationModel?,
    private val additionalInfo: String?,
    private val fundProviderCodeAndId: ScoringArgs
) : ViewModelBase() {

    private val mutableDetails = MutableStateFlow<List<String>?>(null)
    val details: StateFlow<List<String>?> = mutableDetails
    private val mutableScoreAvailable = MutableStateFlow(false)
    val scoreAvailable: StateFlow<Boolean> = mutableScoreAvailable
    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading
    private val mutableReport = MutableStateFlow<ResponseCreditStepScoringReportDomain?>(null)
    val report: StateFlow<ResponseCreditStepScoringReportDomain?> = mutableReport
    /**
     * Each emit replaces the value with a new Event(true) instance, keeping info and retry signals
     * separate.
     */
    private val mutableInfoEvent = MutableStateFlow<Event<Boolean>?>(null)
    val infoEvent: StateFlow<Event<Boolean>?> = mutableInfoEvent
    private val mutableRetryEvent = MutableStateFlow<Event<Boolean>?>(null)
    val retryEvent: StateFlow<Event<Boolean>?> = mutableRetryEvent
    private val mutableResource =
        MutableStateFlow<Resource<ResponseCreditStepScoringReportDomain>?>(null)
    private val mutableIsExpectedError = MutableStateFlow(false)
    val isExpectedError: StateFlow<Boolean> = mutableIsExpectedError

    /**
     * The fetch starts as soon as the view model is built, so collectors see loading before the
     * first emission.
     */
    init {
        fetchScoringResult()
    }

    /**
     * Launches a new collection for the same tracking code and returns its Job; an earlier job is
     * not cancelled here.
     */
    fun reloadScoringResult() = fetchScoringResult()

    fun emitInfoEvent() {
        mutableInfoEvent.value = Event(true)
    }

    /**
     * true routes to emitInfoEvent, and false stores a new retry event.
     */
    fun emitEventFor(isInfo: Boolean) {
        when (isInfo) {
            true -> emitInfoEvent()
            else -> mutableRetryEvent.value = Event(true)
        }
    }

    /**
     * Maps each domain band to a CreditScoreSpectrum with color, max, min and both descriptions,
     * then navigates to the score screen with those bands and the score. An empty spectrum still
     * navigates, with an empty list.
     */
    fun showScoreSpectrum(spectrum: List<StepScoringReportSpectrumDomain>, score: Int) {
        spectrum.map {
            CreditScoreSpectrum(it.color, it.max, it.min, it.riskDesc, it.scoreDesc)
        }.also {
            val scoreModel = CreditScoreScore(it.toMutableList(), score)
            navigateDirections(
                directions = NavGraphCreditStepScoringResultDirections.toScoreDirections(scoreModel)
            )
        }
    }

    /**
     * Loading is set to true before the first emission, after which updateViewState sets it from
     * each resource. The collection runs in viewModelScope, so it ends when the view model is
     * cleared.
     */
    private fun fetchScoringResult(): Job = viewModelScope.launch {
        mutableLoading.value = true
        useCaseCreditScoreResult.execute(
            trackingCode
        ).collect {
            mutableResource.value = it
            updateViewState(it)
        }
    }

    /**
     * Each emission first clears availability and details, so a loading or error resource hides
     * the earlier score. The report keeps its last non-null value, because null data leaves it
     * untouched.
     */
    private fun updateViewState(resource: Resource<ResponseCreditStepScoringReportDomain>) {
        mutableLoading.value = resource.isLoading()
        mutableScoreAvailable.value = false
        mutableDetails.value = emptyList()
        resource.data?.also {
            mutableReport.value = it
        }
        // Gives checkForUnauthorized the resource as a pair and fetchScoringResult as its
        // callback, so that check can restart the fetch.
        checkForUnauthorized(resource.toPair()) { fetchScoringResult() }
        if (resource.status == Resource.Status.ERROR) {
            // True when the error code equals any code in ErrorCodes.codes(); a missing error
            // compares its code as null.
            mutableIsExpectedError.value = ErrorCodes.codes().any {
                it == resource.error?.code
            }
            // A wrong one-time code (WRONG_OTP) sends the user to the OTP step and pops this result
            // screen off the back stack. All other errors are posted.
            if (resource.error?.code == ErrorCodes.WRONG_OTP) {
                navigateDirections(
                    directions = NavGraphCreditStepScoringResultDirections.toOtpDirections(
                        false,
                        otpNavigationModel,
                        trackingCode
                    ),
                    navOptions = NavOptions.Builder().setPopUpTo(
                        R.id.fragment_credit_step_scoring_result, true
                    ).build()
                )
            } else this.postError(
                resource
            )
        } else if (resource.status == Resource.Status.SUCCESS) {
            // A missing summary or score becomes -1, so scoreAvailable is true only for a score of
            // 0 or more: a score of 0 gives true, and no score gives false. Details fall back to
            // an empty list.
            val score = resource.data?.summary?.score ?: -1
            mutableDetails.value = resource.data?.details.orEmpty()
            mutableScoreAvailable.value = score >= 0
        }
    }
}
