/*
 * Backs the delete-plate sheet with three actions the layout can call: open confirmation, delete
 * at once, or open plate editing. Deletion collects the use case's flow of Resource results. Each
 * result posts any error and retries on an unauthorized response. On success it publishes a
 * refresh event and navigates back. The constructor's navigation values are forwarded unchanged
 * into the destination directions.
 */
package com.prisalin.carDebtInfo.bottomSheetDeletePlate

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.cardDebtInfo.NavModelCardDebtInfoDeletePlate
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateConfig
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents
import eventbus.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.prisalin.app.android.CarDebtInfoNavDirections
import usecase.UseCaseDeletePlateCarDebtInfo

class ViewModelDeletePlateCarDebtInfo(
    private val configPlate: NavModelPlateConfig,
    private val barcodeImageId: String,
    private val thirdPartyEvents: NavModelThirdPartyEvents?,
    private val featureHeader: NavModelAppFeatureHeader?,
    private val useCaseDeletePlateCarDebtInfo: UseCaseDeletePlateCarDebtInfo,
) : ViewModelBase() {

    /**
     * Launched in viewModelScope, so the collection is cancelled when the view model is cleared;
     * each emitted Resource is handled in order.
     */
    private fun deletePlate(plateNo: String): Job =
        viewModelScope.launch {
            useCaseDeletePlateCarDebtInfo.deletePlate(plateNo).collect {
                it.postError()
                // The retry calls deletePlate again with the same plate number and starts a new
                // Job, so repeated unauthorized results keep relaunching the request.
                it.toPair().checkForUnauthorized {
                    deletePlate(plateNo)
                }
                // Only SUCCESS publishes the refresh and closes the sheet; other statuses go no
                // further than error posting and the unauthorized check.
                if (it.status == Resource.Status.SUCCESS) {
                    // Signal that the car debt info has to be refreshed
                    EventBus.publish(
                        "CAR_DEPT_INFO_REFRESH",
                        true
                    )
                    navigateBack()
                }
            }
        }

    /**
     * Passes only the plate id and number from the item, not configPlate, unlike
     * navigateToPlateEdit.
     */
    fun navigateToConfirm(item: NavModelCardDebtInfoDeletePlate) =
        navigateDirectionsDefaults(
            CarDebtInfoNavDirections.navigateToConfirm(
                item.plateId,
                item.plateNo,
                barcodeImageId,
                thirdPartyEvents,
                featureHeader
            )
        )

    fun onDeletePlate(item: NavModelCardDebtInfoDeletePlate) {
        // The returned Job is discarded, so the outcome is seen only through errors, the refresh
        // event and navigation.
        deletePlate(item.plateNo)
    }

    /**
     * Forwards the whole item plus the plate configuration so the edit screen can rebuild the
     * plate.
     */
    fun navigateToPlateEdit(item: NavModelCardDebtInfoDeletePlate) =
        navigateDirectionsDefaults(
            CarDebtInfoNavDirections.navigateToPlateEdit(
                item,
                configPlate,
                barcodeImageId,
                thirdPartyEvents,
                featureHeader
            )
        )
}
