/*
 * Sends a car debt info upsert built from the barcode, plate number and an optional typed plate,
 * and exposes the results as LiveData. The view writes plate text into plateInput, which drives a
 * length check. inquiryWithoutBarcode or saveAndInquiry then run upsertData. Each emitted resource
 * goes to the base error and authorization handlers and is stored in upsertResult. A success also
 * publishes a refresh event and, when a URL comes back, navigates to it.
 */
package com.prisalin.carDebtInfo.barcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.RequestCarDebtInfoUpsertPlateDomain
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents
import com.prisalin.common.utils.Event
import fx.TransactionInfoAdapter
import usecase.UseCaseUpsertLicenseBarcodeCardDebtInfo
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import eventbus.EventBus

class ViewModelLicenseBarcodeCardDebtInfo(
    private val barcode: String?,
    private val plateNO: String,
    private val thirdPartyEvents: NavModelThirdPartyEvents?,
    private val featureHeader: NavModelAppFeatureHeader?,
    private val useCaseUpsertPlateCarDebtInfo: UseCaseUpsertLicenseBarcodeCardDebtInfo
) : ViewModelBase() {

    /**
     * Handed out mutable by getPlateInputSource, so the view sets the text read by
     * plateLengthValid and saveAndInquiry.
     */
    private val plateInput = MutableLiveData<String>()

    /**
     * Emits only after plateInput has a value; "12A3456" has length 7, so it maps to true.
     */
    val plateLengthValid: LiveData<Boolean> = plateInput.map { it.length >= 7 }

    private val mutableUpsertResult = MutableLiveData<Resource<Any>>()
    val upsertResult: LiveData<Resource<Any>> = mutableUpsertResult
    private val mutableNavigationEvent = MutableLiveData<Event<Unit>>()
    private val navigationEvent: LiveData<Event<Unit>> = mutableNavigationEvent

    private fun upsertData(plate: String?): kotlinx.coroutines.Job = viewModelScope.launch {
        // Fires the navigation event before the request starts, not after it finishes.
        mutableNavigationEvent.value = Event(Unit)
        val upsertDomain = RequestCarDebtInfoUpsertPlateDomain(
            barcode,
            plateNO,
            plate
        )
        useCaseUpsertPlateCarDebtInfo.execute(upsertDomain).collect { resource ->

            postError(resource)
            // retries the same request once authorization has been restored
            checkForUnauthorized(resource.toPair()) { upsertData(plate) }
            // A non-success resource is stored here and return@collect skips only the rest of this
            // emission, so later emissions are still handled.
            if (resource.status != Resource.Status.SUCCESS)
            {
                mutableUpsertResult.value = resource
                return@collect
            }
            EventBus.publish("CAR_DEPT_INFO_REFRESH", true)
            // When data or its url is null, navigation is skipped but the success is still stored
            // below.
            val data = resource.data as PlatesDomain?
            data?.url?.let {
                val url = TransactionInfoAdapter.buildUrl(it, featureHeader, thirdPartyEvents)
                navigateDirections(url)
            }
            mutableUpsertResult.value = resource
        }
    }

    fun getNavigationEventsSource() = navigationEvent
    fun getPlateInputSource() = plateInput

    fun inquiryWithoutBarcode() = viewModelScope.launch { upsertData(null) }
    /**
     * Sends an empty string when no plate was typed, while inquiryWithoutBarcode sends null.
     */
    fun saveAndInquiry() = viewModelScope.launch { upsertData(getPlateInputSource().value ?: "") }
}
