/*
 * Requests a charity donation voucher and reports the payment outcome to analytics trackers.
 * startFetchTicket builds a request from the navigation model's amount and organization id and
 * attaches the use case's LiveData as the one source of a MediatorLiveData, which the UI reads
 * through ticketResultData. Each emitted Resource is republished and then passed to the base
 * class's unauthorized check and postError. The payment callbacks log their events, and success
 * and cancel then navigate to transactions with true or false.
 */
package com.prisalin.charity.ui.preview

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.charity.RequestCharityDonationVoucherDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain
import com.prisalin.navigation.model.charity.NavModelDonationPreview
import kotlinx.coroutines.launch
import usecase.UseCaseCharityDonation

class ViewModelCharityDonationPreview(
    useCaseCharityDonationPreveiw: UseCaseCharityDonation,
    donationPreviewItem: NavModelDonationPreview,
    firebase: AnalyticsTracker,
    insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker,
) : ViewModelBase() {
    private val useCase = useCaseCharityDonationPreveiw
    private val donationPreview = donationPreviewItem
    private val firebase = firebase
    private val insider = insider

    /**
     * Starts as an empty MutableLiveData so the first removeSource call has something to detach.
     */
    private var ticketSource: LiveData<Resource<ResponseCharityDonationVoucherDomain>> = MutableLiveData()
    private val ticketResult = MediatorLiveData<Resource<ResponseCharityDonationVoucherDomain>>()
    val ticketResultData: LiveData<Resource<ResponseCharityDonationVoucherDomain>> = ticketResult

    private fun fetchTicket() = viewModelScope.launch {
        firebase.logEvent("Chrty_Cnfrmn_Taid_btn_Prsd")
        // Detaching the previous source first means only the latest request feeds ticketResult
        // when the fetch runs again.
        ticketResult.removeSource(ticketSource)
        ticketSource =
            useCase.fetchCharityDonationVoucher(
                RequestCharityDonationVoucherDomain(
                    donationPreview.amount.toLong(),
                    donationPreview.organizationId
                )
            )
        ticketResult.addSource(ticketSource) { handleTicket(it) }
    }

    private fun handleTicket(resource: Resource<ResponseCharityDonationVoucherDomain>) {
        ticketResult.value = resource
        // Hands fetchTicket to the base check as its callback, so it can start the whole request
        // again.
        resource.toPair().checkForUnauthorized(::fetchTicket)
        resource.postError()
    }

    fun onPaymentCancel() {
        firebase.logEvent("UnSccssful_Chrty_Cancel")
        insider.logEvent("UnSccssful_Chrty_Cancel")
        firebase.logEvent("Unsuccessful_TXN_Cancel")
        insider.logEvent("Unsuccessful_TXN_Cancel")
        navigateToTransactions(false)
    }

    fun startFetchTicket() = fetchTicket()

    fun onPaymentSuccess() {
        firebase.logEvent("Sccssful_Chrty")
        firebase.logEvent("Successful_TXN")
        insider.logEvent("Sccssful_Chrty")
        insider.logEvent("Successful_TXN")
        adtrace.logEvent("ik72sn")
        adtrace.logEvent("mj0rpu")
        navigateToTransactions(true)
    }

    /**
     * Unlike success and cancel, failure only logs and does not navigate.
     */
    fun onPaymentFailure() {
        firebase.logEvent("UnSccssful_Chrty")
        insider.logEvent("UnSccssful_Chrty")
        firebase.logEvent("Unsuccessful_TXN")
        insider.logEvent("Unsuccessful_TXN")
    }
}
