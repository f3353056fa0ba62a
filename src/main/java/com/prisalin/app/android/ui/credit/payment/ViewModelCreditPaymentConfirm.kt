/*
 * Runs the credit payment confirmation screen. On creation it fetches the step configuration for
 * the payment named by the navigation args and holds it in a state flow, which the
 * terms-and-conditions action reads. postPaymentInfo sends a request built from the same args. A
 * loading flag is derived only from that submission, and a one-shot event is published when it
 * succeeds with data. The transaction-outcome callbacks report to the analytics trackers, and on
 * cancel or success they also navigate to transactions.
 */
package com.prisalin.app.android.ui.credit.payment

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import vv.CreditGuideUseCase
import vv.CreditTermsUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.ui.credit.payment.FragmentCreditPaymentConfirmArgs
import com.prisalin.app.android.ui.credit.payment.FragmentCreditPaymentConfirmDirections

class ViewModelCreditPaymentConfirm(
    private val useCasePostPaymentInfo: CreditGuideUseCase,
    private val useCaseGetCreditPaymentConfig: CreditTermsUseCase,
    private val args: FragmentCreditPaymentConfirmArgs,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker,
) : ViewModelBase() {

    /**
     * Starts as null, so nothing is loading and no result exists until postPaymentInfo emits.
     */
    private val _paymentPostInfoResponse =
        MutableStateFlow<Resource<ResponseCreditPaymentInfoDomain>?>(null)
    private val _paymentPostInfoResponseFlow: StateFlow<Resource<ResponseCreditPaymentInfoDomain>?> =
        _paymentPostInfoResponse

    /**
     * Declared above the init block on purpose, because properties initialize in order and the
     * config collector may write here while init is still running.
     */
    private val _stepConfig = MutableStateFlow<Resource<ResponseCreditPaymentStepConfigDomain>?>(
        null
    )
    private val _stepConfigFlow: StateFlow<Resource<ResponseCreditPaymentStepConfigDomain>?> = _stepConfig

    /**
     * Follows only the payment submission, so fetching the step config never shows as loading. A
     * null state counts as not loading.
     */
    private val _loading = _paymentPostInfoResponseFlow.map {
        it?.isLoading() ?: false
    }

    private val _notLoading = _loading.map { !it }
    /**
     * Set only on a successful submission that carries data, and wrapped in Event for single
     * consumption.
     */
    private val _paymentPostInfoEvent = MutableStateFlow<Event<ResponseCreditPaymentInfoDomain>?>(null)
    private val _paymentPostInfoEventFlow: StateFlow<Event<ResponseCreditPaymentInfoDomain>?> = _paymentPostInfoEvent

    init {
        loadPaymentConfig()
    }

    val loading = _loading
    val notLoading = _notLoading
    val stepConfig = _stepConfigFlow
    val infoEvent = _paymentPostInfoEventFlow

    /**
     * Each emission is passed to checkForUnauthorized along with a lambda that relaunches this
     * same request, then stored as-is. Loading and error states are stored too.
     */
    private fun loadPaymentConfig(): kotlinx.coroutines.Job = viewModelScope.launch {
        useCaseGetCreditPaymentConfig(
            RequestCreditPaymentStepConfigDomain(
                fundProviderCode = args.paymentId,
                creditId = args.referenceId,
                paymentType = CreditPaymentType.valuesOf(args.paymentType)
            )
        ).collect { response ->
            checkForUnauthorized(info = response.toPair()) { loadPaymentConfig() }
            _stepConfig.value = response
        }
    }

    /**
     * Does nothing until a config with non-null data has arrived.
     */
    fun showTac() {
        _stepConfigFlow.value?.data?.let {
            navigateDirectionsDefaults(
                FragmentCreditPaymentConfirmDirections.actionToWebView(url = it.tacUrl, title = it.tacTitle)
            )
        }
    }

    /**
     * Every emission updates the response state, which drives the loading flags. Only a SUCCESS
     * status with non-null data raises the event. Any other status, or success with null data,
     * leaves the last event unchanged.
     */
    fun postPaymentInfo(): kotlinx.coroutines.Job = viewModelScope.launch {
        useCasePostPaymentInfo(
            RequestCreditPaymentStepConfigDomain(
                fundProviderCode = args.paymentId,
                creditId = args.referenceId,
                paymentType = CreditPaymentType.valuesOf(args.paymentType)
            )
        ).collect { response ->
            checkForUnauthorized(info = response.toPair()) { postPaymentInfo() }
            _paymentPostInfoResponse.value = response
            if (response.status == Resource.Status.SUCCESS) {
                response.data?.let {
                    _paymentPostInfoEvent.tryEmit(Event(it))
                }
            }
        }
    }

    fun onTransactionCancelled() {
        firebase.trackEvent("Unsuccessful_TXN_Cancel")
        insider.trackEvent("Unsuccessful_TXN_Cancel")
        navigateToTransactions(showTransactionsTab = false)
    }

    /**
     * Only records the failure and stays on this screen, unlike the cancel and success paths.
     */
    fun onTransactionFailed() {
        firebase.trackEvent("Unsuccessful_TXN")
        insider.trackEvent("Unsuccessful_TXN")
    }

    /**
     * Only the success path also reports to the adtrace tracker, and it opens transactions with
     * that tab shown.
     */
    fun onTransactionSucceeded() {
        firebase.trackEvent("Successful_TXN")
        insider.trackEvent("Successful_TXN")
        adtrace.trackEvent("mj0rpu")
        navigateToTransactions(showTransactionsTab = true)
    }
}
