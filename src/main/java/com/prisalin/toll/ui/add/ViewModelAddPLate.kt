/*
 * Holds the state of an add-plate screen as LiveData and sends a new plate to AddPlateUseCase. The
 * UI pushes the plate characters, the selected character, the loading flag and the entered
 * PlateInfo through the setters. isPlateValid is derived from that PlateInfo, and addNewPlate
 * reads the same value, so setPlateInfo must be called before adding. Each result the use case
 * emits is published through addPlateResult.
 */
package com.prisalin.toll.ui.add

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ax.AddPlateUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.app.android.view_plate.PlateHelper
import com.prisalin.app.android.view_plate.PlateInfo
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewModelAddPLate(
    private val useCaseAddPlate: AddPlateUseCase
) : ViewModelBase() {

    private val plateCharsData = MutableLiveData<List<NavModelPlateDetail>>()
    val plateChars: LiveData<List<NavModelPlateDetail>>
        get() = plateCharsData

    private val selectedPlateCharData = MutableLiveData<NavModelPlateDetail>()
    val selectedPlateChar: LiveData<NavModelPlateDetail>
        get() = selectedPlateCharData

    private val loadingStateData = MutableLiveData<Boolean>(false)
    val loadingState: LiveData<Boolean>
        get() = loadingStateData

    /**
     * Written from outside only through setPlateInfo, and read by both isPlateValid and
     * addNewPlate.
     */
    private val plateInfoData = MutableLiveData<PlateInfo>()

    private val addPlateResultData =
        MutableLiveData<Resource<ResponseAddPlateTrafficInfringementDomain>>()
    val addPlateResult: LiveData<Resource<ResponseAddPlateTrafficInfringementDomain>>
        get() = addPlateResultData

    /**
     * Has no value until setPlateInfo is first called. After that, a null PlateInfo or one that
     * PlateHelper.isValid rejects maps to false.
     */
    val isPlateValid: LiveData<Boolean> = plateInfoData.map(PlateValidityMapper()::apply)

    /**
     * Does nothing when no PlateInfo is set or PlateHelper returns no plate number, and the
     * returned Job then just completes.
     */
    fun addNewPlate(carName: String): Job = viewModelScope.launch {
        val plateInfo = plateInfoData.value
        plateInfo?.let {
            val requestAddPlateDomain =
                RequestAddPlateDomain(PlateHelper.getPlateNumber(it) ?: return@launch, carName)
            useCaseAddPlate.execute(requestAddPlateDomain).collect {
                // The lambda passed to checkForUnauthorized relaunches this method with the same
                // carName. The emission then goes to postError and to addPlateResultData.
                checkForUnauthorized(it.toPair()) { addNewPlate(carName) }
                postError(it)
                addPlateResultData.value = it
            }
        }
    }

    fun setSelectedPlateChar(plateChar: NavModelPlateDetail) {
        selectedPlateCharData.value = plateChar
    }

    fun setPlateChars(plateChars: List<NavModelPlateDetail>) {
        plateCharsData.value = plateChars
    }

    fun setLoadingState(loading: Boolean) {
        loadingStateData.value = loading
    }

    fun setPlateInfo(plateInfo: PlateInfo) {
        plateInfoData.value = plateInfo
    }

    private class PlateValidityMapper : Function<PlateInfo?, Boolean> {
        override fun apply(plateInfo: PlateInfo?): Boolean {
            return plateInfo != null && PlateHelper.isValid(plateInfo)
        }
    }
}
