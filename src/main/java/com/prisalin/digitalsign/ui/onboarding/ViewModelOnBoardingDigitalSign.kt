/*
 * Starts a payment through the injected use case and shows its progress to the UI. Each response
 * from the collected flow first goes to the base class's error and unauthorized handling, then
 * becomes the current state. A successful response that carries data is also offered as an event
 * on the shared flow. The logging methods send fixed event names to the three trackers, and the
 * caller decides when to call them.
 */
package com.prisalin.digitalsign.ui.onboarding

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import payment.WatermarkAdapter
import com.prisalin.common.utils.Event

class ViewModelOnBoardingDigitalSign(
    private val useCaseInitPayment: WatermarkAdapter,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Starts as loading with no data, so observers see loading before the first response arrives.
     * After that it holds the most recent collected response, whatever its status.
     */
    private val paymentState: MutableStateFlow<Resource<ResponseConfirmPaymentDomain>> = MutableStateFlow(Resource.loading(null))
    /**
     * A replay of one lets a collector that subscribes after a success still receive the latest
     * payment event.
     */
    private val paymentEvents: MutableSharedFlow<Event<ResponseConfirmPaymentDomain>> = MutableSharedFlow(1)

    fun observePaymentEvents(): SharedFlow<Event<ResponseConfirmPaymentDomain>> = paymentEvents
    fun observePaymentState(): StateFlow<Resource<ResponseConfirmPaymentDomain>> = paymentState

    fun initPayment(deviceId: String, amount: Long): Job {
        return viewModelScope.launch {
            useCaseInitPayment.invoke(WatermarkAdapter.Params(
                deviceId, amount
            )).collect { response ->
                postError(response)
                checkForUnauthorized(response.toPair()) {
                    // The retry callback re-runs the whole request with the same device id and
                    // amount. It launches a new Job rather than resuming this collection.
                    initPayment(deviceId, amount)
                }
                paymentState.value = response
                // Only successes with non-null data produce an event; errors and loading responses
                // update the state alone.
                if (response.status == Resource.Status.SUCCESS) {
                    response.data?.let {
                        paymentEvents.tryEmit(Event(it))
                    }
                }
            }
        }
    }

    fun logSuccessEvents() {
        firebase.logEvent("Sccssful_pay_kyc")
        insider.logEvent("Sccssful_pay_kyc")
        firebase.logEvent("Successful_TXN")
        insider.logEvent("Successful_TXN")
        adtrace.logEvent("mj0rpu")
    }

    fun logUnsuccessEvents() {
        firebase.logEvent("UnSccssful_pay_kyc")
        insider.logEvent("UnSccssful_pay_kyc")
        firebase.logEvent("Unsuccessful_TXN")
        insider.logEvent("Unsuccessful_TXN")
    }

}
