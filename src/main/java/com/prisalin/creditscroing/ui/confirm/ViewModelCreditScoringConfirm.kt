/*
 * Drives the credit scoring payment confirmation screen: it fetches pay info for the ticket's
 * tracking code, exposes the result and the loading and content visibility as LiveData, and routes
 * to the terms web page or back to the main credit scoring screen. reloadPayInfo starts
 * fetchPayInfo, which runs on the main dispatcher and switches to io for analytics and the use
 * case call. Each fetch swaps the source that the MediatorLiveData observes, so only the latest
 * request's LiveData feeds payInfoResult. Transaction callbacks log to the analytics trackers and
 * then either set failureEvent or navigate to the main screen.
 */
package com.prisalin.creditscroing.ui.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.ConsumableEvent
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringGetPayInfo
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringGetPayInfoDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringGetPayInfo
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringPaymentConfirmation

import app.shared.credit.CreditScoringIds
import app.base.dispatchers.DispatcherProvider
import app.shared.payment.handler.PayInfoHandler

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelCreditScoringConfirm(
    private val dispatchers: DispatcherProvider,
    private val payInfoUseCase: UseCaseCreditScoringGetPayInfo,
    private val navModel: NavModelCreditScoringPaymentConfirmation,
    payInfoHandler: PayInfoHandler,
    private val fireBase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val metrix: AnalyticsTracker,
    private val stepCode: Int
) : ViewModelBase() {

    private val _payInfoResult =
        MediatorLiveData<ConsumableEvent<Resource<ResponseCreditScoringGetPayInfoDomain>>>()
    val payInfoResult: LiveData<ConsumableEvent<Resource<ResponseCreditScoringGetPayInfoDomain>>> =
        _payInfoResult

    // replaced by the use case's result on every fetch
    private var payInfoSource: LiveData<Resource<ResponseCreditScoringGetPayInfoDomain>> =
        MutableLiveData()

    private val _loadingVisibility = MutableLiveData<Boolean>(false)
    val loadingVisibility: LiveData<Boolean> = _loadingVisibility

    private val _contentVisibility = MutableLiveData<Boolean>(true)
    val contentVisibility: LiveData<Boolean> = _contentVisibility

    private val _buttonEnabled = MutableLiveData<Boolean>()
    val buttonEnabled: LiveData<Boolean> = _buttonEnabled

    private val _failureEvent = MutableLiveData<Boolean>()
    val failureEvent: LiveData<Boolean> = _failureEvent

    /**
     * Holds the last launched fetch, so a call made while it is still active returns that job
     * instead of starting a second request.
     */
    private var payInfoJob: Job? = null


    fun reloadPayInfo() = fetchPayInfo()


    fun openTermsPage() {
        with(navModel.ticket) {
            // Navigation happens only for a non-null, non-empty termsUrl; for example, a null
            // title is passed as "" with the flag false.
            termsUrl?.takeIf { it.isNotEmpty() }?.let {
                navigateTo(
                    CreditScoringConfirmDirections.actionConfirmToWeb(
                        it,
                        title.orEmpty(),
                        title.isNullOrEmpty().not()
                    )
                )
            }
        }
    }

    /**
     * Pops back to the main credit scoring fragment; false keeps that fragment itself on the
     * stack.
     */
    fun navigateToMainScreen() = navigateWithOptions(
        CreditScoringConfirmDirections.actionConfirmToMain(
            stepCode,
            navModel.initTrackingCode,
            navModel.phoneNumber
        ),
        NavOptions.Builder()
            .setPopUpTo(CreditScoringIds.fragment_main_credit_scoring, false)
            .build()
    )

    fun onUnsuccessfulTransaction() {
        fireBase.logEvent("Unsuccessful_TXN")
        insider.logEvent("Unsuccessful_TXN")
        // Setting true on every failure re-notifies observers even if the value was already true.
        _failureEvent.value = true
    }

    fun onSuccessfulTransaction() {
        fireBase.logEvent("Successful_TXN")
        insider.logEvent("Successful_TXN")
        metrix.logEvent("qsity")
        navigateToMainScreen()
    }

    private fun fetchPayInfo(): Job = payInfoJob?.takeIf { it.isActive } ?: viewModelScope.launch(dispatchers.main) {
        withContext(dispatchers.io) {
            fireBase.logEvent("Credit_Cnfrmn_Taid_btn_Prsd")
        }
        _contentVisibility.value = false
        _loadingVisibility.value = true
        // Detaching the previous request's LiveData first keeps a late emission from an old fetch
        // from reaching payInfoResult.
        _payInfoResult.removeSource(payInfoSource)
        // Only the use case call runs on io; addSource below is made back on the main dispatcher,
        // which MediatorLiveData requires.
        withContext(dispatchers.io) {
            payInfoSource = payInfoUseCase.execute(
                RequestCreditScoringGetPayInfo(
                    navModel.ticket.trackingCode
                )
            )
        }
        _payInfoResult.addSource(payInfoSource) {
            _loadingVisibility.value = false
            _contentVisibility.value = true
            _payInfoResult.value = ConsumableEvent(it)
            // fetchPayInfo is handed over by reference together with the pair built from the
            // resource.
            handleResourceState(
                it.toPair(),
                ::fetchPayInfo
            )
            handleResourceResult(it)
        }
    }.also { payInfoJob = it }
}
