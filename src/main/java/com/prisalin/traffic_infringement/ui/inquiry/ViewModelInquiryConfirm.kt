/*
 * Requests an inquiry confirmation for the plate in the screen arguments and passes each result to
 * the screen. It also sends analytics events and handles navigation for each outcome.
 * getInquiryConfirm collects the use case's flow, forwards each Resource through a one-shot
 * channel and updates the loading flag. The screen then calls onSuccessful, onUnsuccessful,
 * onCancel or navigateToFinesList. The three trackers receive only fixed event names.
 */
package com.prisalin.traffic_infringement.ui.inquiry

import androidx.lifecycle.viewModelScope
import ax.UseCaseInquiryConfirm
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementInquiryConfirmDomain
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelPlateInformation
import com.prisalin.navigation.model.traffic_infringement.TrafficFinesListArgs
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import store.SessionStore
import com.prisalin.traffic_infringement.ui.inquiry.FragmentInquiryConfirmDirections
import com.prisalin.traffic_infringement.ui.inquiry.FragmentInquiryConfirmArgs
import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * trashCan is the session store written by onSuccessful; fireBase, insider and adtrace are
 * separate trackers that each get their own events.
 */
class ViewModelInquiryConfirm(
    private val useCaseInquiryConfirm: UseCaseInquiryConfirm,
    private val args: FragmentInquiryConfirmArgs,
    private val trashCan: SessionStore,
    private val fireBase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {

    /**
     * A default rendezvous channel: send suspends the collecting coroutine until the screen takes
     * the result, and each result reaches one collector only, with no replay.
     */
    private val resultEvents = Channel<Resource<ResponseConfirmPaymentDomain>>()

    val results: Flow<Resource<ResponseConfirmPaymentDomain>> = resultEvents.receiveAsFlow()

    /**
     * Starts true so the screen shows loading before the first result arrives.
     */
    private val loadingState = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = loadingState

    fun getInquiryConfirm(): Job = viewModelScope.launch {
        // Builds the request from the plate number, the type of the first configured inquiry
        // method (null when that list is empty), the vehicle type and a fixed service key.
        useCaseInquiryConfirm
            .execute(
                RequestTrafficInfringementInquiryConfirmDomain(
                    args.plateInformation.plateNo,
                    // the config's inquiry method (the screen choosing one, FragmentInquiryType, is out of the build)
                    args.config.config.inquiryMethods.firstOrNull()?.type?.toInt(),
                    args.plateInformation.vehicleType,
                    "inquiry-driving-fine"
                )
            )
            .collect { res ->
                checkForUnauthorized(res.toPair()) {
                    // Launches the whole request again in a new job, while the current collection
                    // continues.
                    getInquiryConfirm()
                }
                postError(res)
                resultEvents.send(res)
                // Loading is cleared for every result, then set back to true for a SUCCESS
                // carrying data or an ERROR carrying an error. For example, a SUCCESS with null
                // data leaves it false.
                loadingState.value = false
                if (res.status == Resource.Status.SUCCESS && res.data != null) {
                    loadingState.value = true
                }

                if (res.status == Resource.Status.ERROR && res.error != null) {
                    loadingState.value = true
                }
            }
    }

    fun onCancel() {
        // Cancel events go to fireBase and insider only, then navigation leaves with false.
        fireBase.sendEvent("UnSccssful_inquiry_DrvngFine_Cancel")
        insider.sendEvent("UnSccssful_inquiry_DrvngFine_Cancel")
        fireBase.sendEvent("Unsuccessful_TXN_Cancel")
        insider.sendEvent("Unsuccessful_TXN_Cancel")
        navigateToTransactions(false)
    }

    fun navigateToFinesList(
        configModel: NavModelConfigTrafficInfringement,
        plateInformation: NavModelPlateInformation,
        trackingCode: String
    ) {
        // Wraps the tracking code in TrafficFinesListArgs and passes the config and plate models
        // through as given.
        navigateDirectionsDefaults(
            FragmentInquiryConfirmDirections.actionToFinesList(
                plateInformation = plateInformation,
                trackingInfo = TrafficFinesListArgs(trackingCode = trackingCode),
                trafficInfringement = configModel
            )
        )
    }

    fun onSuccessful() {
        // Sets the session flag before any success event is sent.
        trashCan.put("isRefresh", true)
        fireBase.sendEvent("Sccssful_Inquiry_DrvngFine")
        insider.sendEvent("Sccssful_DrvngFine")
        adtrace.sendEvent("18g59x")
        fireBase.sendEvent("Successful_TXN")
        insider.sendEvent("Successful_TXN")
        adtrace.sendEvent("mj0rpu")
    }

    /**
     * Unlike onCancel, sends no cancel events and does not navigate.
     */
    fun onUnsuccessful() {
        fireBase.sendEvent("UnSccssful_Inquiry_DrvngFine")
        insider.sendEvent("UnSccssful_Inquiry_DrvngFine")
        fireBase.sendEvent("Unsuccessful_TXN")
        insider.sendEvent("Unsuccessful_TXN")
    }
}
