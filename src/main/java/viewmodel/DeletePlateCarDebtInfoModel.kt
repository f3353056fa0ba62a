package viewmodel

import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.cardDebtInfo.NavModelCardDebtInfoDeletePlate
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents

/** A car debt plate's removal, confirmed: the plate, its number, the feature's events and header. */
class DeletePlateCarDebtInfoModel(
    val plate: NavModelCardDebtInfoDeletePlate,
    val plateNumber: String,
    val thirdPartyEvents: NavModelThirdPartyEvents,
    val featureHeader: NavModelAppFeatureHeader
) : ViewModelBase()
