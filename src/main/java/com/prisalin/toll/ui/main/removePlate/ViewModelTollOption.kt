/*
 * A view model that runs toll plate and schedule requests in viewModelScope and republishes each
 * emitted Resource to observers. Each method launches a coroutine and collects a flow from its
 * repository or use case. Each resource goes to checkForUnauthorized with a lambda that calls the
 * same method again with the same arguments, then to postError, and is then stored. Remove-plate
 * results go to a StateFlow that starts as loading, while add-plate and schedule results go to
 * LiveData. Deleting a schedule can chain into removePlate, so one call may end up updating the
 * remove-plate state.
 */
package com.prisalin.toll.ui.main.removePlate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ax.AddPlateUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseTollRemovePlateDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import zw.AddTollScheduleUseCase
import zw.TollRepository
import zw.TollSettingsRepository

class ViewModelTollOption(
    private val useCaseRemovePlates: TollRepository,
    private val useCaseAddSchedule: AddTollScheduleUseCase,
    private val useCaseAddPlate: AddPlateUseCase,
    private val useCaseDeleteSchedule: TollSettingsRepository,
) : ViewModelBase() {
    /**
     * Seeded with loading and null data, so a collector sees a loading state before any
     * removePlate call runs.
     */
    private val mutableRemovePlateResult =
        MutableStateFlow<Resource<ResponseTollRemovePlateDomain>>(Resource.loading(null))
    val removePlateResult: StateFlow<Resource<ResponseTollRemovePlateDomain>> = mutableRemovePlateResult

    private val mutableAddPlateResult = MutableLiveData<Resource<ResponseAddPlateTrafficInfringementDomain>>()
    val addPlateResult: LiveData<Resource<ResponseAddPlateTrafficInfringementDomain>> = mutableAddPlateResult

    private val mutableAddScheduleResult =
        MutableLiveData<Resource<ResponseAddTollScheduleDomain>>()
    /**
     * Both updateSchedule and a plate-less deleteSchedule write the same source, so observers
     * cannot tell which request produced a value.
     */
    private var addScheduleLiveData: LiveData<Resource<ResponseAddTollScheduleDomain>> = mutableAddScheduleResult
    val addScheduleResult: LiveData<Resource<ResponseAddTollScheduleDomain>>
        get() = addScheduleLiveData


    private val mutableLoading = MutableStateFlow(false)
    private val loadingState = mutableLoading.asStateFlow()

    /**
     * A null id is sent as an empty string. An error is shown; only a SUCCESS with non-null data
     * goes on.
     */
    fun deleteSchedule(plateNo: String?, id: String?): Job = viewModelScope.launch {
        useCaseDeleteSchedule.deleteSchedule(id.orEmpty()).collect { resource ->
            checkForUnauthorized(resource.toPair()) {
                // The retry lambda passes plateNo as well, so a repeated delete may also go on to
                // remove the plate.
                deleteSchedule(plateNo, id)
            }
            postError(resource)
            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.let {
                    // Without a plate only the result is published; otherwise the plate is removed too
                    if (plateNo == null) {
                        mutableAddScheduleResult.value = resource
                    } else {
                        // Here the delete result itself is not published, and observers see the
                        // outcome only through removePlateResult.
                        removePlate(plateNo)
                    }
                }
            }
        }
    }

    fun removePlate(plateNo: String): Job =
        viewModelScope.launch {
            useCaseRemovePlates.removePlate(plateNo)
                .collect { pair ->
                    checkForUnauthorized(pair.toPair()) {
                        removePlate(plateNo)
                    }
                    postError(pair)
                    // Every emission, loading and error included, replaces the previous value, and
                    // StateFlow skips a value equal to the current one.
                    mutableRemovePlateResult.value = pair
                }
        }

    fun updatePlate(carName: String, plateNo: String, plateId: String, barcode: String): Job =
        viewModelScope.launch {
            // The constructor takes plateNo first and carName second, which is not the order of
            // this method's parameters.
            val requestPlateViolation = RequestAddPlateDomain(plateNo, carName, plateId, barcode)
            useCaseAddPlate.addPlate(requestPlateViolation).collect { pair ->
                checkForUnauthorized(pair.toPair()) {
                    updatePlate(
                        carName,
                        plateNo,
                        plateId,
                        barcode
                    )
                }
                postError(pair)
                // Setting value directly relies on viewModelScope running on the main dispatcher.
                mutableAddPlateResult.value = pair
            }
        }


    fun updateSchedule(plateNo: String): Job = viewModelScope.launch {
        val requestAddTollSchedule = RequestAddTollScheduleDomain(plateNo)
        useCaseAddSchedule.addTollSchedule(requestAddTollSchedule).collect { cardResource ->
            checkForUnauthorized(cardResource.toPair()) {
                updateSchedule(plateNo)
            }
            postError(cardResource)
            // Each status is stored in turn, so the last emission of the flow is what observers
            // keep.
            mutableAddScheduleResult.value = cardResource
        }
    }
}
