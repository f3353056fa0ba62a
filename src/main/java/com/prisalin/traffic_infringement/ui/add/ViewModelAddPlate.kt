/*
 * Keeps the add-plate screen's state: the character keyboard, the selected character, keyboard
 * visibility, the plate being typed and whether the name and plate are valid. The fragment writes
 * through the setters, and buttonEnabled is true only when both the plate-valid and name-valid
 * flows are true. addNewPlate turns the current plate into a number and sends it with the title to
 * the use case. On success it stores a refresh flag and navigates to plate information.
 * Invalid-plate-number errors go to errorMessages and all other errors go to postError.
 */
package com.prisalin.traffic_infringement.ui.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ax.AddPlateUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.navigation.model.traffic_infringement.NavModelPlateInformation
import com.prisalin.app.android.view_plate.PlateHelper
import com.prisalin.app.android.view_plate.PlateInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.add.FragmentAddPlateArgs
import com.prisalin.traffic_infringement.ui.add.FragmentAddPlateDirections
import l60.PlateMapper
import store.SessionStore
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelAddPlate(
    private val navArgs: FragmentAddPlateArgs?,
    private val useCaseAddPlate: AddPlateUseCase,
    private val fireBase: AnalyticsTracker,
    private val trashCan: SessionStore
) : ViewModelBase() {
    private val _plateCharsLiveData = MutableLiveData<List<NavModelPlateDetail>>()
    val plateChars = _plateCharsLiveData as LiveData<List<NavModelPlateDetail>>

    private val _selectedPlateChar = MutableLiveData<NavModelPlateDetail>()
    val selectedPlateChar = _selectedPlateChar as LiveData<NavModelPlateDetail>

    private val _keyboardVisibilityLiveData = MutableLiveData(false)
    val keyboardVisible = _keyboardVisibilityLiveData as LiveData<Boolean>

    /**
     * With no replay, a message is dropped when no one is collecting. The one-slot buffer lets the
     * non-suspending tryEmit hand a message to a collector that is still busy.
     */
    private val errorValidationBus = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val errorMessages: SharedFlow<String?> = errorValidationBus.asSharedFlow()

    fun addNewPlate(title: String): Job = viewModelScope.launch {
        // The event is logged before the checks below, so it is recorded even when nothing is
        // sent.
        fireBase.logEvent("DrivingFine_Added_Car")
        // The call stops silently when no plate has been set yet or when PlateHelper gives no
        // number for it.
        val plateInfo = _plateInfoLiveData.value ?: return@launch
        val plateNo = PlateHelper.plateNumber(plateInfo) ?: return@launch
        useCaseAddPlate.execute(
            RequestAddPlateDomain(
                plateNo, title
            )
        ).collect { result ->
            checkForUnauthorized(result.toPair()) {
                // The retry repeats the whole call with the same title, which also logs the event
                // again.
                addNewPlate(title)
            }
            if (result.status == Resource.Status.SUCCESS) {
                result.data?.onAddPlateSuccess()
            }
            // An ERROR result that carries no error object is ignored here.
            if (result.status == Resource.Status.ERROR && result.error != null) {
                handleResource(result)
            }
        }
    }

    private fun handleResource(
        result: Resource<ResponseAddPlateTrafficInfringementDomain>
    ) {
        // Only this error type is shown as a validation message, for example under the plate
        // field.
        if (result.error?.type == ErrorTypeDomain.VEHICLE_MNG_INVALID_PLATE_NUMBER) {
            emitError(result.error?.message)
        } else {
            postError(result)
        }
    }

    private fun emitError(message: String?) {
        errorValidationBus.tryEmit(message)
    }

    private fun ResponseAddPlateTrafficInfringementDomain.onAddPlateSuccess() {
        trashCan.put("isRefresh", true)
        // If navArgs or its config is null, the return skips navigation, but isRefresh has already
        // been stored.
        navigateDirections(
            FragmentAddPlateDirections.actionToPlateInformation(
                navArgs?.config ?: return,
                NavModelPlateInformation(plate, plateNo, vehicleType)
            )
        )
    }

    private val _nameValidLiveData = MutableStateFlow(false)

    private fun setNameValid(nameValid: Boolean) {
        this._nameValidLiveData.value = nameValid
    }

    fun onNameChanged(name: String) {
        // Any non-empty text counts as valid, including whitespace.
        setNameValid(name.isNotEmpty())
    }

    fun selectPlateChar(plateChar: NavModelPlateDetail) {
        _selectedPlateChar.value = plateChar
    }

    fun setPlateChars(plateChars: List<NavModelPlateDetail>) {
        _plateCharsLiveData.value = plateChars
    }

    fun setKeyboardVisible(visibility: Boolean) {
        _keyboardVisibilityLiveData.value = visibility
    }

    private val _plateInfoLiveData = MutableLiveData<PlateInfo?>()

    init {
        // The plate starts from deletePlate's parts when they exist. This block must follow the
        // property it writes, because properties initialize in declaration order.
        _plateInfoLiveData.value =
            navArgs?.deletePlate?.plateParts?.let { PlateMapper.map(it) }
    }

    private val _plateValidLiveData = MutableStateFlow(false)

    private val _plateValidity: LiveData<Boolean> =
        _plateInfoLiveData.map { it != null && PlateHelper.isValid(it) }

    /**
     * Both flows are declared above this line. Kotlin initializes in declaration order, so moving
     * this property higher would make combine see uninitialized fields.
     */
    val buttonEnabled: Flow<Boolean> =
        combine(_plateValidLiveData, _nameValidLiveData) { plateValid, nameValid -> plateValid && nameValid }

    /**
     * The plate value is read by addNewPlate and the validity flag feeds buttonEnabled, so both
     * are updated together here.
     */
    fun setPlateInfo(plateInfo: PlateInfo) {
        _plateInfoLiveData.value = plateInfo
        _plateValidLiveData.value = PlateHelper.isValid(plateInfo)
    }
}
