/*
 * Drives the main toll screen: it loads the toll config when created, publishes it and a
 * separately requested list of toll data as LiveData, and turns user actions into navigation
 * events and analytics logs. getTollConfig swaps the MediatorLiveData's source on every call, so
 * only the newest load feeds tollConfig, status and the loading flag. getTollsData needs a config
 * from the caller and stores whatever the use case returns. The config-based navigation methods
 * read the current tollConfig value and do nothing while it, or the field they need, is null.
 */
package com.prisalin.toll.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseTollDataDomain
import com.prisalin.mini_domain.usecase.toll.UseCaseTolls
import com.prisalin.navigation.model.toll.NavModelGetTollsLandingConfig
import com.prisalin.navigation.model.toll.NavModelGetTollsPlate
import com.prisalin.navigation.model.toll.NavModelGetTollsVehicleDetail
import com.prisalin.navigation.model.toll.NavModelTollDetails
import com.prisalin.navigation.model.toll.NavModelTollPlateItemInfo
import com.prisalin.navigation.model.toll.NavModelTollsDetails
import com.prisalin.app.android.NavigationMainTollDirections
import directions.TollMappers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zw.TollMainRepository

class ViewModelMainToll(
    private val useCaseTollConfig: TollMainRepository,
    private val useCaseTolls: UseCaseTolls,
    private val fireBase: AnalyticsTracker
) : ViewModelBase() {
    /**
     * Emits only once getTollConfig has added a source, and it forwards values from that source
     * only while it has active observers.
     */
    private val tollConfig = MediatorLiveData<Resource<ResponseTollConfigDomain>>()
    /**
     * Starts as an empty placeholder so the first removeSource call has a value to pass; that
     * placeholder was never added, so removing it changes nothing.
     */
    private var tollConfigSource: LiveData<Resource<ResponseTollConfigDomain>> = MutableLiveData()
    private val status = MutableLiveData<Resource.Status>()
    private val tollsData = MutableLiveData<Resource<List<ResponseTollDataDomain>>>()
    /**
     * True from construction, so the screen starts in the loading state before any config arrives.
     */
    private val loadingState = MutableLiveData(true)
    private val loading: LiveData<Boolean> = loadingState
    fun getTollConfigResult(): LiveData<Resource<ResponseTollConfigDomain>> = tollConfig
    val closeCarTypeSheet = MutableLiveData<Resource<Boolean>>()
    fun getTollsDataResult(): LiveData<Resource<List<ResponseTollDataDomain>>> = tollsData
    fun getLoading() = loading

    /**
     * The config load starts as soon as the ViewModel is created, so callers do not need to
     * trigger it.
     */
    init {
        getTollConfig()
    }

    fun getStatus(): LiveData<Resource.Status> = status

    fun showCampaignInfo() {
        // Navigates only when a config is loaded and its campaign info has a non-null type; the
        // type is converted with toInt before it is passed on.
        getTollConfigResult().value?.data?.landingConfig?.campaignInfo?.let { campianDomain ->
            campianDomain.type?.let {
                navigateDirectionsDefaults(
                    NavigationMainTollDirections.actionToCampaign(
                        it.toInt(),
                        title = campianDomain.title
                    )
                )
            }
        }
    }

    /**
     * The unauthorized callback below calls this again; each call detaches the previous source
     * first, so only the newest load is observed.
     */
    fun getTollConfig(): Job {
        return viewModelScope.launch {
            setLoading(true)
            // Replace the observed config source with a freshly loaded one
            tollConfig.removeSource(tollConfigSource)
            tollConfigSource = useCaseTollConfig.loadConfig(Unit)
            // Runs for every emission of the new source; the retry lambda handed to
            // checkForUnauthorized starts a fresh load, which removes this very source.
            tollConfig.addSource(tollConfigSource) {
                status.value = it.status
                checkForUnauthorized(it.toPair()) { getTollConfig() }
                tollConfig.value = it
                status.value = it.status
                postError(it)
                // Loading is cleared here only for an ERROR carrying a non-null error; a
                // successful emission leaves loadingState unchanged in this class.
                if (it.status == Resource.Status.ERROR && it.error != null) {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Sets the value, not posts it, because viewModelScope runs on the main dispatcher by default;
     * a later call overwrites the earlier result.
     */
    fun getTollsData(config: ResponseTollConfigDomain): Job {
        return viewModelScope.launch {
            tollsData.value = useCaseTolls(config)
        }
    }

    /**
     * Uses the plate details of the currently loaded config; with no config or null plateDetails
     * nothing happens.
     */
    fun navigateToTollsPlates() {
        tollConfig.value?.data?.let {
            val list = it.plateDetails
            list?.let {
                navigateDirectionsDefaults(NavigationMainTollDirections.actionToTollsPlates(TollMappers.mapPlateDetails(it)))
            }
        }
    }

    /**
     * Waits 500 ms before navigating; if the ViewModel is cleared first, the scope is cancelled
     * and no navigation happens.
     */
    fun navigateToBottomSheetAutoPay(plateNo: String) = viewModelScope.launch {
        delay(500)
        navigateDirectionsDefaults(NavigationMainTollDirections.actionToBottomSheetAutoPay(plateNo))
    }

    /**
     * Same data and guard as navigateToTollsPlates, but opens the info destination.
     */
    fun navigateToInfo() {
        tollConfig.value?.data?.plateDetails?.let {
            navigateDirectionsDefaults(NavigationMainTollDirections.actionToInfo(TollMappers.mapPlateDetails(it)))
        }
    }

    /**
     * Skips navigation when details is empty, and the elvis return on the config mapping also
     * leaves the whole method without navigating when response.config is null.
     */
    fun navigateToTollDetails(response: ResponseTollDataDomain) {
        if (response.details.isNotEmpty()) {
            navigateDirectionsDefaults(
                NavigationMainTollDirections.actionToTollDetails(
                    NavModelTollsDetails(
                        amount = response.amountDept,
                        plate = NavModelGetTollsPlate(
                            response.plainPlateNo.orEmpty(),
                            response.plateNo,
                            NavModelGetTollsVehicleDetail(
                                response.vehicleCode,
                                response.title
                            )
                        ),
                        totalItems = response.totalItem,
                        imageId = response.imageId,
                        colorRange = response.colorRange,
                        details = response.details.map {
                            // details is a list of lists; each inner list is mapped element by
                            // element, so the nesting is kept in the navigation model.
                            it.map {
                                NavModelTollDetails(
                                    it.amount,
                                    it.billId,
                                    it.messageColor,
                                    it.messageText,
                                    it.dateString,
                                    it.date,
                                    it.gateway
                                )
                            }
                        },
                        config = response.config?.let {
                            NavModelGetTollsLandingConfig(
                                bottomHintColor = it.bottomHintColor,
                                bottomHintMessage = it.bottomHintMessage,
                                calenderImageId = it.calenderImageId,
                                clockImageColor = it.clockImageColor,
                                clockImageId = it.clockImageId,
                                colorRange = it.colorRange.toMutableList(),
                                deselectedAllImageId = it.deselectedAllImageId,
                                imageId = it.imageId,
                                payHintMessage = it.payHintMessage,
                                payTitle = it.payTitle,
                                selectAllImageId = it.selectAllImageId,
                                sortImageId = it.sortImageId,
                                titleHintColor = it.titleHintColor,
                                titleHintMessage = it.titleHintMessage
                            )
                        } ?: return
                    ),
                    NavModelTollPlateItemInfo(
                        first = response.first,
                        second = response.second,
                        third = response.third,
                        forth = response.forth,
                        textColor = response.textColor,
                        color = response.color,
                        imageUrl = response.imageUrl,
                        plateNo = response.plateNo,
                        title = response.title,
                        barcode = response.barcode,
                        plateId = response.plateId,
                        schedulers = response.scheduler?.let { TollMappers.mapSchedules(it) }
                    )
                )
            )
        }
    }

    /**
     * Logs the analytics event before navigating, and unlike navigateToTollDetails it navigates
     * with no guard and also passes the item's isLoading value.
     */
    fun onTollItemClicked(item: ResponseTollDataDomain) {
        fireBase.logEvent("Toll_BtmSht_DebtToll_item_Prsd")

        navigateDirectionsDefaults(
            NavigationMainTollDirections.actionToTollItem(
                NavModelTollPlateItemInfo(
                    first = item.first,
                    second = item.second,
                    third = item.third,
                    forth = item.forth,
                    textColor = item.textColor,
                    color = item.color,
                    imageUrl = item.imageUrl,
                    plateNo = item.plateNo,
                    isLoading = item.isLoading,
                    title = item.title,
                    barcode = item.barcode,
                    plateId = item.plateId,
                    schedulers = item.scheduler?.let { TollMappers.mapSchedules(it) }
                )
            )
        )
    }

    /**
     * Writes with value, so it has to be called on the main thread.
     */
    fun setLoading(value: Boolean) {
        loadingState.value = value
    }

    /**
     * Logs the close event and then navigates back, in that order.
     */
    fun onCloseClicked() {
        fireBase.logEvent("Toll_Close_btn_Prsd")
        navigateBack()
    }

    /**
     * Starts the same load as init, replacing the observed source.
     */
    fun retry() {
        getTollConfig()
    }
}
