/*
 * Requests a credit score inquiry as soon as the view model is built and exposes each emitted
 * Resource through a read-only StateFlow. navigateToCreditScoring moves on to the scoring screen,
 * reusing the tracking code, reference code and fund provider code given at construction.
 */
package com.prisalin.app.android.ui.credit.scoring.result.resultTitle

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoreInquiryDomain
import com.prisalin.mini_domain.model.toPair
import yv.InquiryCreditScoreUseCase
import scoring.ScoringArgs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.prisalin.app.android.ui.credit.scoring.result.resultTitle.FragmentCreditStepScoringResultTitleDirections

class ViewModelCreditStepScoringResultTitle(
    private val useCaseInquiryCreditScore: InquiryCreditScoreUseCase,
    private val trackingCode: String,
    private val referenceCode: String?,
    private val fundProviderCodeAndId: ScoringArgs
) : ViewModelBase() {

    /**
     * Holds null until the first emission, and stays null if the inquiry is skipped.
     */
    private val resultState =
        MutableStateFlow<Resource<ResponseCreditStepScoreInquiryDomain>?>(null)
    val resultStateCollector: StateFlow<Resource<ResponseCreditStepScoreInquiryDomain>?> =
        resultState

    init {
        // Running the inquiry in init starts the request on construction, with no call needed from
        // the screen.
        inquiryCreditScore()
    }

    private fun inquiryCreditScore(): kotlinx.coroutines.Job = viewModelScope.launch {
        // A negative fund provider code skips the request entirely, leaving the state null.
        if (fundProviderCodeAndId.fundProviderCode < 0) return@launch
        useCaseInquiryCreditScore(fundProviderCodeAndId.creditId).collect {
            // The lambda passed here launches a fresh inquiry.
            checkForUnauthorized(it.toPair()) {
                inquiryCreditScore()
            }
            // Every emission is passed to postError before being stored, in this order.
            postError(it)
            resultState.value = it
        }
    }

    fun navigateToCreditScoring() {
        // Pops back to the scoring graph without removing it, since inclusive is false. The new
        // destination gets no score code and an empty amount.
        navigateDirections(
            FragmentCreditStepScoringResultTitleDirections.toCreditScoring(
                trackingCode = trackingCode,
                referenceCode = referenceCode,
                scoreCode = null,
                fundProviderId = fundProviderCodeAndId.fundProviderCode,
                amount = ""
            ),
            navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.nav_graph_credit_step_scoring, false)
                .build()
        )
    }


}
