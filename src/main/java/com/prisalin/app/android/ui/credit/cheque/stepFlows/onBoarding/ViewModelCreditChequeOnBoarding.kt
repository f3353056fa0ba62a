/*
 * Loads onboarding data for one credit when the view model is created and publishes each emitted
 * resource through a read-only state flow, which holds null until the first emission. Every
 * emission is first passed to checkForUnauthorized, with a callback that restarts the whole load,
 * and is then stored as the current state.
 */
package com.prisalin.app.android.ui.credit.cheque.stepFlows.onBoarding

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.ResponseCreditChequeOnBoardingDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pv.CreditStepUseCase

class ViewModelCreditChequeOnBoarding(
    private val creditId: String,
    private val useCaseGetOnBoarding: CreditStepUseCase
) : ViewModelBase() {

    /**
     * Null means the use case has not emitted yet, so observers must handle the empty case before
     * any Resource arrives.
     */
    private val _onBoardingState: MutableStateFlow<Resource<ResponseCreditChequeOnBoardingDomain>?> =
        MutableStateFlow(null)
    val onBoardingState: StateFlow<Resource<ResponseCreditChequeOnBoardingDomain>?> get() = _onBoardingState

    init {
        getOnBoardingData()
    }

    private fun getOnBoardingData(): Job = viewModelScope.launch {
        useCaseGetOnBoarding.getOnBoarding(creditId).collect {
            // The retry callback launches a new coroutine, and this emission is still written to
            // the state on the next line.
            checkForUnauthorized(it.toPair()) { getOnBoardingData() }
            _onBoardingState.value = it
        }
    }

}
