/*
 * Loads a confirmation summary for one installment payment and reports payment outcomes to
 * analytics trackers. On creation, the view model builds a request from the installment id and
 * contract tracking code in the navigation arguments. It collects the resulting resource stream
 * and copies each resource into a private state that drives the loading flags. Successful data is
 * wrapped in an Event and published for the screen, while the outcome handlers report to trackers
 * and some of them navigate.
 */
package com.prisalin.app.android.ui.credit.installment.paymentDetails

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import navigation.CreditInstallmentPaymentConfirmArgs
import usecase.CreditChequeRemote
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelCreditInstallmentPaymentConfirm(
    private val args: CreditInstallmentPaymentConfirmArgs,
    private val useCaseCreditInstallmentGetTicket: CreditChequeRemote,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val metrix: AnalyticsTracker
) : ViewModelBase() {
    private val mutableSummaryEvents =
        MutableStateFlow<Event<ResponseCreditInstallmentPaymentConfirmDomain>?>(null)
    val summaryEvents: StateFlow<Event<ResponseCreditInstallmentPaymentConfirmDomain>?> =
        mutableSummaryEvents

    private val mutableSummaryResource =
        MutableStateFlow<Resource<ResponseCreditInstallmentPaymentConfirmDomain>?>(null)
    private val summaryResource: StateFlow<Resource<ResponseCreditInstallmentPaymentConfirmDomain>?> =
        mutableSummaryResource

    /**
     * A null resource, which is the state before the first emission, counts as not loading.
     */
    val loading: Flow<Boolean> = summaryResource.map { it?.isLoading ?: false }
    val notLoading: Flow<Boolean> = loading.map { !it }

    init {
        getContractSummeryDetails()
    }

    private fun getContractSummeryDetails() = viewModelScope.launch {
        val domain = RequestCreditInstallmentPaymentConfirmDomain(
            args.installmentId,
            args.contract.contractTrackingCode
        )
        useCaseCreditInstallmentGetTicket.execute(domain)
            .collect { resource ->
                checkForUnauthorized(resource.toPair()) { getContractSummeryDetails() }
                resource.postError()
                mutableSummaryResource.value = resource
                // Only a SUCCESS resource with non-null data reaches the events flow; loading and
                // error resources update only the resource state.
                if (resource.status == Resource.Status.SUCCESS)
                    resource.data?.let {
                        mutableSummaryEvents.tryEmit(Event(it))
                    }
            }
    }

    fun retryContractSummary() {
        getContractSummeryDetails()
    }

    fun onUnsuccessfulCancel() {
        firebase.sendEvent("Unsuccessful_TXN_Cancel")
        insider.sendEvent("Unsuccessful_TXN_Cancel")
        navigateToTransactions(isSuccessfulPayment = false)
    }

    /**
     * Unlike the cancel handler, this only reports the failure and does not navigate.
     */
    fun onUnsuccessfulTxn() {
        firebase.sendEvent("Unsuccessful_TXN")
        insider.sendEvent("Unsuccessful_TXN")
    }

    fun onSuccessfulTxn() {
        firebase.sendEvent("Successful_TXN")
        insider.sendEvent("Successful_TXN")
        // Success is reported to a third tracker as well, before navigating with
        // isSuccessfulPayment true.
        metrix.sendEvent("mj0rpu")
        navigateToTransactions(isSuccessfulPayment = true)
    }
}
