/*
 * Creates the taxi payoff from the navigation model's amount, passenger count, terminal and
 * institution, and exposes the result. It also turns payment outcomes into analytics events and
 * navigation. createPayoff plugs the use case's LiveData into a mediator so that only the latest
 * request feeds payoffResult. Each response is published, checked for an unauthorized status that
 * reruns createPayoff, and passed to error posting. The fragment calls the outcome methods once
 * the SDK finishes: success opens the transactions tab, while failure and cancellation go home.
 */
package com.prisalin.taxi_payment.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.taxiPayment.RequestCreateTaxiPaymentPayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentCreatePayoffDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.taxiPayment.NavModelTaxiPaymentPreview
import usecase.TaxiPaymentConfirmUseCase

class ViewModelTaxiPaymentConfirm(
    private val useCaseCreatePayoff: TaxiPaymentConfirmUseCase,
    private val navModel: NavModelTaxiPaymentPreview,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {
    private val _payoffResult = MediatorLiveData<Resource<ResponseTaxiPaymentCreatePayoffDomain?>>()
    private fun onPayoffResponse(res: Resource<ResponseTaxiPaymentCreatePayoffDomain?>) {
        // Set before the unauthorized check, so observers see every response, even one that leads
        // to a retry.
        _payoffResult.value = res
        checkForUnauthorized(res.toPair()) {
            createPayoff()
        }
        postError(res)
    }

    /**
     * Starts as an empty LiveData, so the first createPayoff can call removeSource without a null
     * check.
     */
    private var _payoffLiveData: LiveData<Resource<ResponseTaxiPaymentCreatePayoffDomain?>> = MutableLiveData()

    val payoffResult: LiveData<Resource<ResponseTaxiPaymentCreatePayoffDomain?>>
        get() = _payoffResult

    private fun navigateHome() {
        // The showHome flag is read by the base navigation handling.
        navigateWithArguments(
            bundleOf(
                "showHome" to true
            )
        )
    }

    private fun navigateToTransactionTab() {

        // The tab's graph's action to the transactions pops up to its destination inclusively, which
        // clears the payment screens, so back does not return to them.
        navigateToTransactions(true)
    }

    fun onSdkCancel() {
        // Each outcome sends the generic transaction event and the taxi-specific event to both
        // trackers.
        firebase.sendEvent("Unsuccessful_TXN_Cancel")
        insider.sendEvent("Unsuccessful_TXN_Cancel")
        firebase.sendEvent("UnSccssful_TaxiQR_Cancel")
        insider.sendEvent("UnSccssful_TaxiQR_Cancel")
        navigateHome()
    }

    fun createPayoff() {
        _payoffLiveData.let {
            // Dropping the previous source first means responses from an earlier request, such as
            // the one a retry replaces, stop reaching payoffResult.
            _payoffResult.removeSource(it)
        }
        _payoffLiveData = useCaseCreatePayoff(
            RequestCreateTaxiPaymentPayoffDomain(
                navModel.amount,
                navModel.passengersCount,
                navModel.terminalId,
                navModel.institutionId
            )
        )
        _payoffLiveData.let {
            _payoffResult.addSource(it) {
                onPayoffResponse(it)
            }
        }
    }

    fun onSuccessfulPayment() {
        // Success also reports two tokens to the adtrace tracker, which the failure paths do not.
        firebase.sendEvent("Sccssful_TaxiQR")
        insider.sendEvent("Sccssful_TaxiQR")
        adtrace.sendEvent("b2j0k0")
        firebase.sendEvent("Successful_TXN")
        insider.sendEvent("Successful_TXN")
        adtrace.sendEvent("mj0rpu")
        navigateToTransactionTab()
    }

    fun onUnsuccessfulPayment() {
        firebase.sendEvent("Unsuccessful_TXN")
        insider.sendEvent("Unsuccessful_TXN")
        firebase.sendEvent("UnSccssful_TaxiQR")
        insider.sendEvent("UnSccssful_TaxiQR")
        navigateHome()
    }
}
