/*
 * Runs the traffic-fine payment confirmation step. fetchTrafficInfringementTicket calls the ticket
 * use case in viewModelScope, shows loading while it runs, and passes each result on through
 * paymentResults. The three outcome callbacks log analytics events; success and cancel also
 * navigate to transactions with a success flag.
 */
package com.prisalin.traffic_infringement.ui.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetTicket
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import store.SessionStore
import usecase.GetInfringementTicketUseCase

class ViewModelConfirmTrafficInfringement(
    private val useCaseGetInfringementTicket: GetInfringementTicketUseCase,
    private val fireBase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker,
    private val trashCan: SessionStore
) : ViewModelBase() {

    /**
     * With no replay, results emitted while nothing collects paymentResults are lost, and emit
     * suspends until current collectors receive the value.
     */
    private val paymentResultFlow: MutableSharedFlow<Resource<ResponseConfirmPaymentDomain>> = MutableSharedFlow()
    val paymentResults = paymentResultFlow.asSharedFlow()

    val loading = MutableLiveData<Boolean>()

    fun onPaymentCancelled() {
        fireBase.logEvent("UnSccssful_DrvngFine_Cancel")
        insider.logEvent("UnSccssful_DrvngFine_Cancel")
        fireBase.logEvent("Unsuccessful_TXN_Cancel")
        insider.logEvent("Unsuccessful_TXN_Cancel")
        navigateToTransactions(false)
    }

    fun fetchTrafficInfringementTicket(billId: String, payId: String): Job =
        viewModelScope.launch {
            fireBase.logEvent("DrvngFine_Cnfrmn_Pay_btn_Prsd")
            // Loading is set once here but cleared after every collected result, so the first
            // emission hides it.
            loading.value = true
            val request = RequestTrafficInfringementGetTicket(billId, payId)
            // For each result, the unauthorized check and error posting run before the UI sees it
            // on paymentResults.
            useCaseGetInfringementTicket.execute(request).collect {
                // The retry callback repeats this request with the same ids
                checkForUnauthorized(it.toPair()) { fetchTrafficInfringementTicket(billId, payId) }
                postError(it)
                paymentResultFlow.emit(it)
                loading.value = false
            }
        }

    fun onPaymentSucceeded() {
        fireBase.logEvent("Sccssful_DrvngFine")
        insider.logEvent("Sccssful_DrvngFine")
        // Only the success path reports to adtrace.
        adtrace.logEvent("18g59x")
        fireBase.logEvent("Successful_TXN")
        insider.logEvent("Successful_TXN")
        adtrace.logEvent("mj0rpu")
        navigateToTransactions(true)
    }

    /**
     * Unlike the success and cancel callbacks, failure stays on this screen and does not navigate.
     */
    fun onPaymentFailed() {
        fireBase.logEvent("UnSccssful_DrvngFine")
        insider.logEvent("UnSccssful_DrvngFine")
        fireBase.logEvent("Unsuccessful_TXN")
        insider.logEvent("Unsuccessful_TXN")
    }
}
