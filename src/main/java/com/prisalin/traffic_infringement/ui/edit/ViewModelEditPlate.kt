/*
 * Holds the state of a plate-editing bottom sheet. A plate is built once from the navigation
 * arguments' recommendation and feeds isValid. editPlate sends that plate's number and a title
 * through the add-plate use case, sets loadingState on each emission and navigates back on a
 * successful result. plateList and selectedPlate expose read-only views of their private sources.
 */
package com.prisalin.traffic_infringement.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ax.AddPlateUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.app.android.view_plate.PlateHelper
import com.prisalin.app.android.view_plate.PlateInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.edit.BottomSheetEditPlateArgs
import com.prisalin.traffic_infringement.ui.edit.BottomSheetEditPlateDirections
import r60.RecommendationMapper

class ViewModelEditPlate(
    private val navArgs: BottomSheetEditPlateArgs?,
    private val useCaseAddPlate: AddPlateUseCase
) : ViewModelBase() {

    /**
     * Written only in init. It stays null when navArgs or its recommendation is null, which makes
     * isValid false and editPlate do nothing.
     */
    private val plateStateSource = MutableLiveData<PlateInfo?>()

    private val plateListSource = MutableLiveData<List<NavModelPlateDetail>>()
    val plateList: LiveData<List<NavModelPlateDetail>> get() = plateListSource
    private val selectedPlateSource = MutableLiveData<NavModelPlateDetail>()
    val selectedPlate: LiveData<NavModelPlateDetail> get() = selectedPlateSource
    private val loadingSource = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loadingSource
    /**
     * Written through setLoadingValue from editPlate. A StateFlow keeps only its latest value, so
     * setting true and then false within one emission leaves false.
     */
    private val loadingFlowSource = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loadingFlowSource.asStateFlow()

    init {
        plateStateSource.value = navArgs?.recommendation?.let { RecommendationMapper.map(it) }
    }

    /**
     * Recomputed whenever plateStateSource changes. A null plate gives false without calling
     * PlateHelper.
     */
    val isValid: LiveData<Boolean> = plateStateSource.map {
        it != null && PlateHelper.isValid(it)
    }


    /**
     * Requires navArgs to be non-null, because the !! throws otherwise. The same recommendation is
     * passed on to the target screen.
     */
    fun navigateToRecommendation() {
        navigateDirections(
            BottomSheetEditPlateDirections.actionToRecommendation(
                details = navArgs!!.recommendation
            )
        )
    }

    private fun setLoadingValue(value: Boolean) {
        loadingFlowSource.value = value
    }


    /**
     * Returns the launched Job. If there is no plate, or PlateHelper gives no number, the
     * coroutine ends without calling the use case or changing loading.
     */
    fun editPlate(title: String): Job = viewModelScope.launch {
        plateStateSource.value?.let { plate ->
            PlateHelper.getPlateNumber(plate)?.let { number ->
                useCaseAddPlate(
                    RequestAddPlateDomain(
                        number,
                        title
                    )
                ).collect {
                    // On an unauthorized result, the retry lambda launches editPlate again as a
                    // new Job with the same title.
                    checkForUnauthorized(it.toPair()) { editPlate(title) }
                    postError(it)
                    // Every emission first shows loading; a finished result clears it again.
                    setLoadingValue(true)
                    if (it.status == Resource.Status.SUCCESS) {
                        // A SUCCESS emission with null data leaves loading true and does not
                        // navigate back.
                        it.data?.let {
                            setLoadingValue(false)
                            navigateBack()
                        }
                    }
                    if (it.status == Resource.Status.ERROR) {
                        it.error?.let {
                            setLoadingValue(false)
                        }
                    }
                }
            }
        }
    }

}
