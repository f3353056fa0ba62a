/*
 * Gson model of one plate: its id, formatted and plain plate numbers, barcode, url and a nested
 * VehicleDetailRemote.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class PlatesRemote(
    @SerializedName("plateId") var plateId: String? = null,
    @SerializedName("barcode") var barcode: String? = null,
    @SerializedName("plateNo") var plateNo: String? = null,
    @SerializedName("plainPlateNo") var plainPlateNo: String? = null,
    @SerializedName("url") var url:String? = null,
    @SerializedName("vehicleDetailRemote") var vehicleDetailRemote: VehicleDetailRemote? = null
)
