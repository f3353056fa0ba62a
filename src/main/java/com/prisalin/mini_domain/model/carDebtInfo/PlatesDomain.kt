/*
 * Describes one plate; plateParts defaults to splitting plateNo and is null unless plateNo has 9
 * characters.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class PlatesDomain(
    val plateId: String?,
    val barcode: String?,
    val plateNo: String,
    val plainPlateNo: String,
    val plateParts: PlateParts? = plateNo.makePlatesParts(),
    val url: String,
    val vehicleDetail: VehicleDetailDomain,
    val backgroundArrowImage : String = "#0040ff"
)
