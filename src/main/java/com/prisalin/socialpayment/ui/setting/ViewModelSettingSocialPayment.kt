/*
 * Holds the state of a screen for a social payment gateway setting, logging an entry event and
 * loading the setting as soon as it is created. Each load or status update asks a use case for a
 * LiveData and swaps it in as the only source of a MediatorLiveData, so observers see just the
 * newest request's results. The toggle value in paymentLinkStatus is set from a successful load or
 * right away by the user, before the update request is sent. A link click emits EditLinkArgs from
 * the loaded setting, wrapped in Event, at most once per 800 ms.
 */
package com.prisalin.socialpayment.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetGatewaySettingDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentSetGatewayStatusDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import r40.EditLinkArgs
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseSetGatewayStatus
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGetGatewaySetting
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelSettingSocialPayment(
    private val getGatewaySettingUseCase: UseCaseGetGatewaySetting,
    private val setGatewaySettingUseCase: UseCaseSetGatewayStatus,
    private val fireBase: AnalyticsTracker
) : ViewModelBase() {
    private val gatewaySettingResource =
        MediatorLiveData<Resource<ResponseSocialPaymentGetGatewaySettingDomain>>()
    /**
     * Keeps the current use-case LiveData so the next load can detach it first; it starts as an
     * empty MutableLiveData so the first removeSource has something to remove.
     */
    private var gatewaySettingSource: LiveData<Resource<ResponseSocialPaymentGetGatewaySettingDomain>> =
        MutableLiveData()

    private val gatewayStatusResource =
        MediatorLiveData<Resource<ResponseSocialPaymentSetGatewayStatusDomain>>()
    private var gatewayStatusSource: LiveData<Resource<ResponseSocialPaymentSetGatewayStatusDomain>> =
        MutableLiveData()

    /**
     * Starts false until a successful load or a user toggle sets it.
     */
    private val paymentLinkStatus = MutableLiveData<Boolean>().apply { value = false }
    val paymentLinkStatusData: LiveData<Boolean> = paymentLinkStatus

    val gatewaySettingResult: LiveData<Resource<ResponseSocialPaymentGetGatewaySettingDomain>>
        get() = gatewaySettingResource
    val gatewayStatusLiveData: LiveData<Resource<ResponseSocialPaymentSetGatewayStatusDomain>>
        get() = gatewayStatusResource
    private val loading = MutableLiveData<Boolean>().apply { value = false }
    val loadingState get() = loading
    private val linkEvents = MutableLiveData<Event<EditLinkArgs>>()
    val linkEventsData: LiveData<Event<EditLinkArgs>> = linkEvents

    /**
     * Time of the last emitted link event; it is unset at first and read as 0.
     */
    private val lastClickTime = MutableLiveData<Long>()
    val lastClickTimeData: LiveData<Long> = lastClickTime

    // Ignores repeated clicks within 800 ms.
    fun emitLinksThrottled() {
        // With no earlier click, lastTime is 0, so the check passes; after a click at 10,000 ms, a
        // click at 10,500 ms gives 500, which is not above 800, and is ignored.
        val lastTime = lastClickTime.value ?: 0L
        if (System.currentTimeMillis() - lastTime > 800L) {
            val data = gatewaySettingResult.value?.data
            // If any link field is missing, this returns before lastClickTime is updated, so the
            // next click is not throttled.
            val baseUrl = data?.baseLink ?: return
            val pathUrl = data?.pathLink ?: return
            val messageDialog = data?.messageEditLink ?: return
            lastClickTime.value = System.currentTimeMillis()
            linkEvents.value = Event(
                EditLinkArgs(
                    baseUrl = baseUrl,
                    pathUrl = pathUrl,
                    messageDialog = messageDialog
                )
            )
        }
    }

    init {
        logEvent("Setting_SocialPay_Entr")
        loadGatewaySetting()
    }

    fun refreshGatewaySetting() = loadGatewaySetting()

    private fun loadGatewaySetting(): Job = viewModelScope.launch {
        loading.value = true
        // Detaching the old source stops an earlier, slower request from overwriting a newer
        // result.
        gatewaySettingResource.removeSource(gatewaySettingSource)
        gatewaySettingSource = getGatewaySettingUseCase.execute(Unit)
        gatewaySettingResource.addSource(gatewaySettingSource) {
            // Passes a lambda that runs the whole load again.
            checkForUnauthorized(it.toPair()) { loadGatewaySetting() }
            gatewaySettingResource.value = it
            loading.value = false
            // Only successful results with data change the toggle, so an error keeps the last
            // value.
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                paymentLinkStatus.value = it.data?.paymentLinkStatus
            }
            // Every result goes to postError, including successes.
            postError(it)
        }
    }

    private fun updateGatewayStatusAsync(status: Boolean): Job = viewModelScope.launch {
        // Same source swap as in loadGatewaySetting, so only the latest status update reaches
        // observers.
        gatewayStatusResource.removeSource(gatewayStatusSource)
        gatewayStatusSource = setGatewaySettingUseCase.execute(status)
        gatewayStatusResource.addSource(gatewayStatusSource) {
            checkForUnauthorized(it.toPair()) { updateGatewayStatusAsync(status) }
            gatewayStatusResource.value = it
            postError(it)
        }
    }


    fun logEvent(tag: String) {
        fireBase.logEvent(tag)
    }

    fun setPaymentLinkStatus(isEnabled: Boolean) {
        // The toggle changes before the request, and nothing in this class reverts it if the
        // update fails.
        paymentLinkStatus.value = isEnabled
        updateGatewayStatusAsync(isEnabled)
    }

    companion object
}
