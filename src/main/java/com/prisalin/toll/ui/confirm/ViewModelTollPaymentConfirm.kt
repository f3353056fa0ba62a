/*
 * Sends a payoff request built from the navigation model's plate and selected tolls, and exposes
 * each response through one observable result. Each call to createTollPayOff swaps the LiveData
 * source that feeds the result. The handler publishes each value, records whether the error code
 * was 9115, and passes errors on. That flag decides where back navigation goes. The payment
 * callback methods send events to the trackers and then navigate.
 */
package com.prisalin.toll.ui.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestTollCreateDomain
import com.prisalin.navigation.model.toll.NavModelTollPaymentConfirm
import kotlinx.coroutines.launch
import zw.TollPaymentGateway

class ViewModelTollPaymentConfirm constructor(
    private val useCaseTollCreatePayoff: TollPaymentGateway,
    val items: NavModelTollPaymentConfirm,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker,
) : ViewModelBase() {

    /**
     * A mediator lets the request source be replaced while observers stay attached to result.
     */
    private val resultLiveData = MediatorLiveData<Resource<ResponseConfirmPaymentDomain>>()
    /**
     * Starts as an empty placeholder, so the first removeSource has a valid argument.
     */
    private var payoffSource: LiveData<Resource<ResponseConfirmPaymentDomain>> = MutableLiveData()
    val result: LiveData<Resource<ResponseConfirmPaymentDomain>> get() = resultLiveData

    /**
     * Set only in onPayoffResult: it becomes true after a result whose error code is 9115, and any
     * other result sets it back to false.
     */
    private val isLoading = MutableLiveData<Boolean>().apply { value = false }

    /**
     * For example, after a 9115 error the back key opens transactions with false, and otherwise it
     * goes back normally.
     */
    fun onBackPressed() {
        if (isLoading.value == true) {
            navigateToTransactions(false)
        } else {
            navigateBack()
        }
    }

    fun onPaymentCancelled() {
        firebase.track("Unsuccessful_TXN_Cancel")
        insider.track("Unsuccessful_TXN_Cancel")

        firebase.track("UnSccssful_Toll_Cancel")
        insider.track("UnSccssful_Toll_Cancel")
        navigateToTransactions(false)
    }

    fun trackUnsuccessfulPayment() {
        firebase.track("Unsuccessful_TXN")
        insider.track("Unsuccessful_TXN")
        firebase.track("UnSccssful_Toll")
        insider.track("UnSccssful_Toll")
    }

    fun trackSuccessfulPayment() {
        firebase.track("Sccssful_Toll")
        insider.track("Sccssful_Toll")
        adtrace.track("2pfwix")
        firebase.track("Successful_TXN")
        insider.track("Successful_TXN")
        adtrace.track("mj0rpu")
        navigateToTransactions(true)
    }

    fun createTollPayOff() = viewModelScope.launch {
        firebase.track("Toll_DeptList_Edameh_btn_pressed")
        // The previous source is removed before the new one is added, so only the latest request
        // feeds the result.
        resultLiveData.removeSource(payoffSource)
        payoffSource = items.let {
            // The request holds the vehicle code, the plate number and the bill ids of the
            // selected tolls, in their list order.
            useCaseTollCreatePayoff.createPayoff(
                RequestTollCreateDomain(
                    it.plate.vehicleDetail.code,
                    it.plate.plateNo,
                    it.selectedTolls.map { it.billId }
                )
            )
        }
        resultLiveData.addSource(payoffSource, this@ViewModelTollPaymentConfirm::onPayoffResult)
    }

    private fun onPayoffResult(data: Resource<ResponseConfirmPaymentDomain>) {
        // The result is passed as a pair, together with a lambda that runs the whole request
        // again.
        checkForUnauthorized(data.toPair(), param = {
            createTollPayOff()
        })
        // Every status, loading included, reaches the fragment, which uses it for the pay button
        // and the payment SDK.
        resultLiveData.value = data
        // error code 9115 changes what back navigation does
        isLoading.value = data.error?.code == 9115
        postError(data)
    }
}
