package cp

import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelCarDebtPlateParts
import com.prisalin.navigation.model.cardDebtInfo.NavModelCardDebtInfoDeletePlate
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateConfig
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.navigation.model.cardDebtInfo.NavModelVehicleDetail

/** A saved car debt plate as the plate screens take it (a plate without its four parts gets empty ones). */
fun PlatesDomain.asPlateDomain() = NavModelCardDebtInfoDeletePlate(
    plateId = plateId,
    barcode = barcode,
    plateNo = plateNo,
    plainPlateNo = plainPlateNo,
    plateParts = NavModelCarDebtPlateParts(
        plateParts?.first.orEmpty(), plateParts?.second.orEmpty(), plateParts?.third.orEmpty(),
        plateParts?.forth.orEmpty(), plateParts?.charUrl.orEmpty(), plateParts?.color.orEmpty(), plateParts?.fontColor.orEmpty()
    ),
    url = url,
    vehicleDetail = NavModelVehicleDetail(vehicleDetail.code, vehicleDetail.title)
)

/** The config's plate letters as the plate screens take them. */
fun ResponseMainCarDebtInfoConfigDomain.asCarDebtInfoConfigDomain() = NavModelPlateConfig(
    plateDetails.map { NavModelPlateDetail(it.code, it.color, it.fontColor, it.imageId, null, it.title) }
)
