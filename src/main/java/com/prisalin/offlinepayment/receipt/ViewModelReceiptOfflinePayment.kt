/*
 * Fetches an offline payment ticket by tracking code and reports how the payment ended. getTicket
 * collects the use case's flow and hands each emission to checkForUnauthorized, with a callback
 * that runs the fetch again. It then posts any error and updates the loading and ticket state
 * flows that the screen reads. Each outcome handler sends one event name to both trackers and then
 * navigates: success goes to transactions, while cancel and failure go back.
 */
package com.prisalin.offlinepayment.receipt

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.offlinePayment.RequestGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.toPair
import usecase.GetOfflinePayTicketUseCase
import lib.core.navigation.NavDestinations
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelReceiptOfflinePayment(
    private val useCaseGetOfflinePayTicket: GetOfflinePayTicketUseCase,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
) : ViewModelBase() {
    /**
     * Starts false and changes only through setLoading, which only getTicket calls.
     */
    private val _loading = MutableStateFlow<Boolean>(false)
    val loading = _loading.asStateFlow()

    private val _ticket = MutableStateFlow<ResponseGetTicketDomain?>(null)
    val ticket = _ticket.asStateFlow()


    fun onPaymentSucceeded() {
        firebase.sendEvent("successful Offline Payment")
        insider.sendEvent("successful Offline Payment")
        navigateToTransactions()
    }


    fun onPaymentCancelled() {
        firebase.sendEvent("Unsuccessful Offline payment cancel")
        insider.sendEvent("Unsuccessful Offline payment cancel")
        navigateBack()
    }

    fun onPaymentFailed() {
        firebase.sendEvent("Unsuccessful Offline payment")
        insider.sendEvent("Unsuccessful Offline payment")
        navigateBack()
    }

    private fun navigateToTransactions() {
        // The tab's graph's action to the transactions pops up to its destination inclusively, which replaces
        // any existing copy instead of stacking a second one and clears the paid screens.
        navigateTo(
            id = NavDestinations.transactions,
            args = bundleOf("showTransactionTab" to true)
        )
    }

    /**
     * Each call launches its own collection, and the returned Job covers only this launch, not
     * fetches started again from the unauthorized callback.
     */
    fun getTicket(trackingCode: String): Job = viewModelScope.launch {
        insider.sendEvent("Offline invoice payment prsd")
        useCaseGetOfflinePayTicket.invoke(
            RequestGetTicketDomain(
                trackingCode
            )
        ).collect { resource ->
            checkForUnauthorized(resource.toPair()) {
                getTicket(trackingCode)
            }
            postError(resource)
            // Loading is raised on every emission and cleared once a result or an error arrives.
            setLoading(true)
            // A SUCCESS with null data saves nothing and leaves loading true, and so does an ERROR
            // whose error is null.
            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.let { ticket ->
                    saveTicket(ticket)
                    setLoading(false)
                }
            }
            if (resource.status == Resource.Status.ERROR && resource.error != null) {
                setLoading(false)
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        _loading.value = loading
    }

    /**
     * Public, so callers may also set the ticket directly, and passing null clears it.
     */
    fun saveTicket(ticket: ResponseGetTicketDomain?) {
        _ticket.value = ticket
    }


}
