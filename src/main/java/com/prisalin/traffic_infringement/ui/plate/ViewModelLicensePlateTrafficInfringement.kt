/*
 * Holds the plate entered on the traffic-infringement plate screen and submits it as a new plate.
 * The starting PlateModelInfo is built from the plate parts of navArgs.deletePlate(), and
 * setPlateInfo can replace it later. plateValidity is derived from that same LiveData. addNewPlate
 * reads the current value and turns it into a plate number, then collects the use case's Resource
 * stream. On success it sets the "isRefresh" entry in trashCan and navigates to plate information.
 */
package com.prisalin.traffic_infringement.ui.plate

import addplate.UseCaseAddPlate
import analytics.EventLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.navigation.model.traffic_infringement.NavModelPlateInformation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import licenseplate.LicensePlateArgs
import licenseplate.LicensePlateDirections
import licenseplate.PlatePartsMapper
import plateinfo.PlateInfoUtils
import plateinfo.PlateModelInfo
import trashcan.TrashCan

class ViewModelLicensePlateTrafficInfringement(
    private val navArgs: LicensePlateArgs?,
    private val useCaseAddPlate: UseCaseAddPlate,
    private val fireBase: EventLogger,
    private val trashCan: TrashCan
) : ViewModelBase() {

    //region variables
    private val _plateChars = MutableLiveData<List<NavModelPlateDetail>>()
    val plateChars: LiveData<List<NavModelPlateDetail>> = _plateChars

    private val _plateChar = MutableLiveData<NavModelPlateDetail>()
    val plateChar: LiveData<NavModelPlateDetail> = _plateChar

    private val _refreshFlag = MutableLiveData<Boolean>(false)
    val refreshFlag: LiveData<Boolean> = _refreshFlag

    private val _plateInfo = MutableLiveData<PlateModelInfo?>()
    /**
     * Yields false whenever plate info is null, including when navArgs is null or carries no plate
     * parts.
     */
    val plateValidity: LiveData<Boolean>
    //endregion variables

    //region constructor
    init {
        _plateInfo.value =
            navArgs?.deletePlate()?.plateParts?.let {
                PlatePartsMapper.toPlateInfo(it)
            }
        plateValidity = _plateInfo.map { plateInfo ->
            plateInfo?.let { PlateInfoUtils.isValid(it) } ?: false
        }
    }
    //endregion constructor

    private fun refreshAfterAddPlate(result: ResponseAddPlateTrafficInfringementDomain) {
        // The flag is written before navigating, and it is written even when the navigation below
        // is skipped.
        trashCan.put(
            "isRefresh", true
        )
        // No navigation happens when navArgs or its config() is null.
        navArgs?.config()?.let {
            navigateTo(
                LicensePlateDirections.toPlateInformation(
                    it, NavModelPlateInformation(
                        result.plate,
                        result.plateNo,
                        result.vehicleType
                    )
                )
            )
        }
    }

    fun addNewPlate(): Job = viewModelScope.launch {
        fireBase.logEvent("DrivingFine_Added_Car")
        // The analytics event is already logged at this point, so it fires even when no plate is
        // set or the plate can't be converted and nothing is sent.
        val plateInfo = _plateInfo.value ?: return@launch
        val plateNumber = PlateInfoUtils.toPlateNumber(plateInfo) ?: return@launch
        // Every emitted resource goes through handleError and handleLoading. The retry lambda
        // calls addNewPlate again, which launches a new coroutine and logs the event again.
        useCaseAddPlate.execute(
            RequestAddPlateDomain(
                plateNumber
            )
        ).collect { resource ->
            handleError(resource.toPair()) { addNewPlate() }
            handleLoading(resource)
            // Navigation only follows a SUCCESS that carries non-null data.
            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.let { refreshAfterAddPlate(result = it) }
            }
        }
    }

    fun setPlateChar(plateChar: NavModelPlateDetail) {
        _plateChar.value = plateChar
    }

    fun setPlateChars(plateChars: List<NavModelPlateDetail>) {
        _plateChars.value = plateChars
    }

    fun setRefreshFlag(value: Boolean) {
        _refreshFlag.value = value
    }

    /**
     * Replacing the plate info recomputes plateValidity for observers and is what the next
     * addNewPlate call submits. LiveData.value must be set on the main thread.
     */
    fun setPlateInfo(plateInfo: PlateModelInfo) {
        _plateInfo.value = plateInfo
    }
}
