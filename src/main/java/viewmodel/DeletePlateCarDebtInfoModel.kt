package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.app.android.CarDebtInfoNavDirections
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.cardDebtInfo.NavModelCardDebtInfoDeletePlate
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents

/**
 * A car debt plate's entry (BottomSheetLicensePlateCarDebtInfo): the plate edited (null for a new one),
 * the licence card's barcode art, the feature's events and header. The plate typed goes to its inquiry,
 * which saves it (under the edited plate's id).
 */
class DeletePlateCarDebtInfoModel(
    val plate: NavModelCardDebtInfoDeletePlate?,
    val plateNumber: String,
    val thirdPartyEvents: NavModelThirdPartyEvents?,
    val featureHeader: NavModelAppFeatureHeader?
) : ViewModelBase() {
    private val _plateDetails = MutableLiveData<List<NavModelPlateDetail>>()
    /** The config's plate letters, the keys of the sheet's letter keyboard (its layout's items). */
    val plateDetails: LiveData<List<NavModelPlateDetail>> = _plateDetails
    private var plateDetail: NavModelPlateDetail? = null
    private var plateEditing = false
    private var plateInfo: PlateInfo? = null

    fun loadPlateDetails(details: List<NavModelPlateDetail>) {
        _plateDetails.value = details
    }

    fun selectPlateDetail(item: NavModelPlateDetail) {
        plateDetail = item
    }

    fun setPlateEditing(editing: Boolean) {
        plateEditing = editing
    }

    fun selectPlate(plate: PlateInfo) {
        plateInfo = plate
    }

    /** The plate's number is its parts in order (two digits, the letter's code, three, two). */
    fun navigateToConfirm() = plateInfo?.let {
        navigateDirectionsDefaults(
            CarDebtInfoNavDirections.navigateToConfirm(
                plate?.plateId, it.first + it.second + it.third + it.forth, plateNumber, thirdPartyEvents, featureHeader
            )
        )
    }
}
