/*
 * Loads the fine inquiry for the navigation argument's inquiry id into a state flow the screen
 * observes, and opens payment for a chosen fine. Loading starts at construction, and each emitted
 * resource goes through the unauthorized check and postError before it is stored. Paying needs the
 * plate number from the last stored data.
 */
package com.prisalin.traffic_infringement.ui.details

import androidx.lifecycle.viewModelScope
import ax.UseCaseTrafficInfringementInquiryPayment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.FineDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoDomain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import q60.FineDetailsMapper
import com.prisalin.traffic_infringement.ui.details.FragmentTrafficInfringementDetailsArgs
import com.prisalin.traffic_infringement.ui.details.FragmentTrafficInfringementDetailsDirections
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelTrafficInfringementDetails(
    private val inquiryUseCase: UseCaseTrafficInfringementInquiryPayment,
    private val navArgs: FragmentTrafficInfringementDetailsArgs,
    private val fireBase: AnalyticsTracker,
) : ViewModelBase() {
    /**
     * Starts as loading with null data, so observers see a loading state before the first
     * emission.
     */
    private val mutableState: MutableStateFlow<Resource<TrafficFinesDtoDomain?>> =
        MutableStateFlow(Resource.loading(null))
    val state = mutableState as StateFlow<Resource<TrafficFinesDtoDomain?>>


    init {
        getInfringements()
    }


    /**
     * Each call launches a new collection and returns its Job, and earlier collections are not
     * cancelled here.
     */
    fun getInfringements(): Job = viewModelScope.launch {
        val data = inquiryUseCase.execute(navArgs.inquiryId)
        data.collect {
            // The callback restarts the whole load, not just this emission.
            checkForUnauthorized(it.toPair()) {
                getInfringements()
            }
            postError(it)
            // Error resources are stored too, so the state always mirrors the latest emission.
            mutableState.value = it
        }
    }

    fun onPayClick(data: FineDomain) {
        fireBase.logEvent("DrvngFine_FineList_Pay_btn_Prsd")
        val type = navArgs.config
        // While nothing has loaded, or after a failure, the click returns here, after the
        // analytics event has already been logged.
        val plateNo = mutableState.value.data?.plainPlateNo ?: return
        val direction = FragmentTrafficInfringementDetailsDirections.actionToPayment(
            type,
            FineDetailsMapper.map(data, plateNo)
        )
        navigateDirectionsDefaults(direction)

    }
}
