/*
 * Drives the main traffic-fine screen. Creating the ViewModel starts a use-case flow that
 * publishes its config part to a LiveData and its plate-list part to a StateFlow, and user actions
 * log analytics events and navigate. Most navigation methods read the latest config synchronously
 * and need its mapped plate details or landing config. When config has not arrived yet, they post
 * a generic error dialog event instead, except navigateToPayment, which does nothing.
 */
package com.prisalin.traffic_infringement.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetPlatesDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseMainTrafficInfringementPlateListDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain
import com.prisalin.mini_domain.usecase.trafficInfringement.UseCasePlatesAndConfigTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelPlateInformation
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementCarPlate
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementDeleteRecommendation
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementVehicleType
import com.prisalin.navigation.model.traffic_infringement.PlateDtoTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.TrafficFinesListArgs
import com.prisalin.common.utils.Event
import com.prisalin.traffic_infringement.ui.main.FragmentMainTrafficInfringementDirections
import mapper.NavModelMapper
import resources.CancelInquiryPaymentStrings
import error.ErrorState
import com.prisalin.app.android.analytics.AnalyticsTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

class ViewModelMainTrafficInfringement(
    private val useCase: UseCasePlatesAndConfigTrafficInfringement,
    private val fireBase: AnalyticsTracker,
) : ViewModelBase() {
    /**
     * Holds the latest config Resource from the flow. Its value stays null until the first
     * emission carrying config is collected, which is why every navigation method checks it.
     */
    private val mutableConfigLiveData =
        MutableLiveData<Resource<ResponseTrafficInfringementConfigDomain>>()
    val configLiveData: LiveData<Resource<ResponseTrafficInfringementConfigDomain>>
        get() = mutableConfigLiveData

    /**
     * Seeded with a loading Resource so observers of platesFlow see a loading state before the use
     * case emits anything.
     */
    private val platesMutableStateFlow =
        MutableStateFlow<Resource<ResponseMainTrafficInfringementPlateListDomain>>(Resource.loading(null))
    val platesFlow: StateFlow<Resource<ResponseMainTrafficInfringementPlateListDomain>> = platesMutableStateFlow

    init {
        // Loading starts in init, so the request is already running before the screen subscribes.
        // The entry event is sent after the launch call returns.
        loadPlatesAndConfig()
        fireBase.sendEvent("DrvngFine_Entr")
    }

    /**
     * Each call launches a new coroutine in viewModelScope that collects the use-case flow until
     * it completes or the scope is cleared. The retry lambdas below call it with no argument, so
     * they always request the default "CAR" type.
     */
    fun loadPlatesAndConfig(vehicleType: String = "CAR"): Job = viewModelScope.launch {
        useCase(RequestTrafficInfringementGetPlatesDomain(vehicleType))
            .collect { resource ->
                resource.data?.config?.let {
                    mutableConfigLiveData.value = it
                    // The config is converted to a pair for the base-class check. The lambda, if
                    // invoked, starts another full load of both plates and config.
                    checkForUnauthorized(it.toPair()) { loadPlatesAndConfig() }
                    postError(it)
                }
                // The same handling as config, applied to the plate list. Its value replaces
                // whatever the StateFlow held, including the initial loading state.
                resource.data?.plates?.let {
                    platesMutableStateFlow.value = it
                    checkForUnauthorized(it.toPair()) { loadPlatesAndConfig() }
                    postError(it)
                }


            }
    }

    fun onAddCarClicked() {
        fireBase.sendEvent("DrvngFine_AddCar_btn_Prsd")
        navigateToAddCar()
    }

    fun onBikePlateClicked() {
        fireBase.sendEvent("DrvngFine_BikePlate_Prsd")
    }

    /**
     * Copies the car plate's fields, including a field-by-field copy of its detail DTO, into a
     * delete-recommendation model. It always returns false to the caller, whatever navigation
     * does.
     */
    fun onCarPlateDeleted(plate: NavModelTrafficInfringementCarPlate): Boolean {
        fireBase.sendEvent("DrvngFine_CarPlate_Deleted")
        navigateToDeleteRecommendation(
            NavModelTrafficInfringementDeleteRecommendation(
                type = NavModelTrafficInfringementVehicleType.CAR,
                barcode = plate.barcode,
                plainPlateNo = plate.plainPlateNo,
                plateDetailDto = PlateDtoTrafficInfringement(
                    plate.plateDetailDto.code, plate.plateDetailDto.color,
                    plate.plateDetailDto.fontColor, plate.plateDetailDto.imageId, plate.plateDetailDto.title
                ),
                plateNo = plate.plateNo,
                title = plate.title,
            )
        )
        return false
    }


    private fun navigateToAddCar() {
        // Uses a plain let, not a safe call, so the block always runs and the null config case
        // reaches the else branch.
        mutableConfigLiveData.value?.data.let { data ->
            when {
                data != null -> {
                    // Plate details come from the loaded config, not from the clicked item, so
                    // they describe the config's plate formats.
                    val plateDetails = NavModelMapper.mapPlateDetails(data.plateDetails)
                    navigateDirectionsDefaults(
                        FragmentMainTrafficInfringementDirections.actionToAddPlate(
                            plateDetails,
                            NavModelMapper.mapLandingConfig(
                                data.landingConfig,
                                NavModelTrafficInfringementVehicleType.CAR
                            )
                        )
                    )
                }

                // Config not loaded yet: show a generic error
                else -> mutableDialogEvents.value =
                    Event(ErrorState(message = CancelInquiryPaymentStrings.errorMessage))
            }
        }
    }

    private fun navigateToDeleteRecommendation(
        deleteRecommendationModel: NavModelTrafficInfringementDeleteRecommendation
    ) {
        // The same config guard as add-car. Without config, the prepared delete model is discarded
        // and only the error dialog is shown.
        mutableConfigLiveData.value?.data.let { data ->
            when {
                data != null -> {
                    val plateDetails = NavModelMapper.mapPlateDetails(data.plateDetails)
                    navigateDirectionsDefaults(
                        FragmentMainTrafficInfringementDirections.actionToDeleteRecommendation(plateDetails, deleteRecommendationModel)
                    )
                }

                else -> mutableDialogEvents.value =
                    Event(ErrorState(message = CancelInquiryPaymentStrings.errorMessage))
            }
        }
    }

    /**
     * Needs no config, so it can navigate even before loading finishes.
     */
    fun showMessage(titleRes: Int, title: String) {
        navigateDirectionsDefaults(FragmentMainTrafficInfringementDirections.actionToMessage(titleRes, title))
    }

    /**
     * Chained safe calls mean a missing config or a null landingConfig ends silently, with no
     * navigation and no error dialog.
     */
    fun navigateToPayment(ipgTrackingCode: String) {
        mutableConfigLiveData.value?.data?.let {

            it.landingConfig?.let { config ->
                NavModelMapper.mapLandingConfig(
                    config,
                    NavModelTrafficInfringementVehicleType.CAR
                )
            }?.let { infringement ->
                navigateDirectionsDefaults(
                    FragmentMainTrafficInfringementDirections.actionToPaymentResult(ipgTrackingCode, infringement)
                )
            }
        }
    }

    /**
     * Builds the fines-list arguments from a single plate entry and the current config's landing
     * config, always tagged as CAR.
     */
    fun navigateToFinesList(data: TrafficInfringementPlatesDomain) {
        mutableConfigLiveData.value?.data.let { config ->

            when {
                config != null -> {
                    val infringement =
                        NavModelMapper.mapLandingConfig(
                            config.landingConfig,
                            NavModelTrafficInfringementVehicleType.CAR
                        )

                    navigateDirectionsDefaults(
                        FragmentMainTrafficInfringementDirections.actionToFinesList(
                            infringement,
                            TrafficFinesListArgs(data.inquiryTrackingCode ?: ""),
                            NavModelPlateInformation(
                                plainPlateNo = data.plainPlateNo,
                                plateNo = data.plateNo,
                                vehicleType = data.vehicleType,
                                plateOwnerName = data.owner?.name ?: "",
                                hasFine = data.owner != null
                            )
                        )
                    )
                }

                else -> {
                    mutableDialogEvents.value =
                        Event(ErrorState(message = CancelInquiryPaymentStrings.errorMessage))
                }
            }
        }
    }

    fun navigateToPlateInformation(data: TrafficInfringementPlatesDomain) {
        mutableConfigLiveData.value?.data.let { config ->
            when {
                config != null -> {
                    // Similar to the fines list, but it passes no owner name and no tracking code,
                    // only plate numbers, vehicle type and the owner-derived hasFine flag.
                    navigateDirectionsDefaults(
                        FragmentMainTrafficInfringementDirections.actionToPlateInformation(
                            NavModelMapper.mapLandingConfig(
                                config.landingConfig,
                                NavModelTrafficInfringementVehicleType.CAR
                            ),
                            NavModelPlateInformation(
                                plainPlateNo = data.plainPlateNo,
                                plateNo = data.plateNo,
                                vehicleType = data.vehicleType,
                                hasFine = data.owner != null
                            )
                        )
                    )
                }

                else -> {
                    mutableDialogEvents.value =
                        Event(ErrorState(message = CancelInquiryPaymentStrings.errorMessage))
                }
            }
        }

    }

    /**
     * Navigates back before logging. onCloseTapped sends the same event but logs first.
     */
    fun onCloseClicked(){
        navigateBack()
        fireBase.sendEvent("DrvngFine_Close_btn_Prsd")
    }

    /**
     * Each call starts an additional collection coroutine alongside any that are still running
     * from init or earlier retries.
     */
    fun onRetry() {
        loadPlatesAndConfig()
    }

    /**
     * Logs the close event before navigating back.
     */
    fun onCloseTapped() {
        fireBase.sendEvent("DrvngFine_Close_btn_Prsd")
        navigateBack()
    }
}
