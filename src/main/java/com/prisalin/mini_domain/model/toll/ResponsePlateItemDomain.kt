/*
 * Holds one plate with its vehicle detail; isLoading defaults to false, while title, barcode and
 * plateId may be null.
 */
package com.prisalin.mini_domain.model.toll

data class ResponsePlateItemDomain(
    var plainPlateNo: String,
    var plateNo: String,
    var plateChar: String,
    var plateImageId: String,
    var vehicleDetail: ResponseVehicleDetailDomain,
    val isLoading: Boolean = false,
    var title: String?,
    var barcode: String?,
    val plateId: String?
)
