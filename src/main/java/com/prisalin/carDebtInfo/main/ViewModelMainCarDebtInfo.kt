/*
 * Loads the car-debt configuration and the user's plates through one use-case flow and publishes
 * each as its own LiveData. The fetch starts in init and runs again on refresh or from the
 * unauthorized check's retry callback. Plate selection and new-plate entry read the latest config
 * value, so they do nothing until config data has arrived. Opening a URL needs no config.
 * Collection runs in viewModelScope, so it stops when the view model is cleared.
 */
package com.prisalin.carDebtInfo.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.carDebtInfo.main.FragmentMainCarDebtInfoDirections
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoPlateListDomain
import com.prisalin.mini_domain.usecase.carDebtInfo.UseCaseGetMainCarDebtInfoConfigAndPlates
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents
import cp.asCarDebtInfoConfigDomain
import cp.asPlateDomain
import kotlinx.coroutines.launch

class ViewModelMainCarDebtInfo(
    private val thirdPartyEvents: NavModelThirdPartyEvents?,
    private val featureHeader: NavModelAppFeatureHeader?,
    private val useCaseConfigAndPlates: UseCaseGetMainCarDebtInfoConfigAndPlates
) : ViewModelBase() {
    /**
     * Holds the whole Resource rather than only its data, so observers also see its status and
     * error.
     */
    private val configState: MutableLiveData<Resource<ResponseMainCarDebtInfoConfigDomain?>> = MutableLiveData()
    private val platesState: MutableLiveData<Resource<ResponseMainCarDebtInfoPlateListDomain?>> = MutableLiveData()

    init {
        fetchConfigAndPlates()
    }

    /**
     * An emission may carry a config result, a plates result or both. Each part that is present is
     * published, checked for unauthorized status and passed to postError on its own, so one part
     * missing does not hold back the other. Each retry lambda calls this method again, which
     * launches a new collection.
     */
    private fun fetchConfigAndPlates(): kotlinx.coroutines.Job = viewModelScope.launch {
        useCaseConfigAndPlates(Unit)
            .collect {
                it.data?.config?.let {
                    configState.value = it
                    checkForUnauthorized(it.toPair()) {
                        fetchConfigAndPlates()
                    }
                    postError(it)
                }
                it.data?.plates?.let {
                    platesState.value = it
                    checkForUnauthorized(it.toPair()) {
                        fetchConfigAndPlates()
                    }
                    postError(it)
                }
            }
    }

    fun getConfigLiveData(): LiveData<Resource<ResponseMainCarDebtInfoConfigDomain?>> = configState
    fun getPlatesLiveData(): LiveData<Resource<ResponseMainCarDebtInfoPlateListDomain?>> = platesState

    /**
     * Returns null and does not navigate while no config data is loaded. Otherwise it sends the
     * plate, the converted config and the config's barcode image id to the details screen.
     */
    fun selectPlate(plate: PlatesDomain) =
        configState.value?.data?.let { config ->
            navigateDirectionsDefaults(
                FragmentMainCarDebtInfoDirections.actionToPlateDetails(
                    plateDetails = plate.asPlateDomain(),
                    plateConfig = config.asCarDebtInfoConfigDomain(),
                    thirdPartyEvents = thirdPartyEvents,
                    featureHeader = featureHeader,
                    barcodeImageId = config.barcodeImageId
                )
            )
        }

    fun openUrl(url: String) =
        navigateDirectionsDefaults(
            FragmentMainCarDebtInfoDirections.actionToWebView(
                url = url,
                featureHeader = featureHeader,
                thirdPartyEvents = thirdPartyEvents
            )
        )

    /**
     * Opens the new-plate screen with plate set to null. Like selectPlate, it does nothing until
     * config data exists.
     */
    fun selectWithoutPlate() =
        configState.value?.data?.let { config ->
            navigateDirectionsDefaults(
                FragmentMainCarDebtInfoDirections.actionToNewPlate(
                    plate = null,
                    config = config.asCarDebtInfoConfigDomain(),
                    barcodeImage = config.barcodeImageId,
                    thirdPartyEvents = thirdPartyEvents,
                    featureHeader = featureHeader
                )
            )
        }

    /**
     * Launches another collection of the use-case flow, which publishes new values to both
     * LiveData as it emits.
     */
    fun refresh() {
        fetchConfigAndPlates()
    }
}
