package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field, including the nested vehicleDetailRemote, may be null when absent.
 */
data class PlatesRemote(
    @JsonName("plateId") var plateId: String? = null,
    @JsonName("barcode") var barcode: String? = null,
    @JsonName("plateNo") var plateNo: String? = null,
    @JsonName("plainPlateNo") var plainPlateNo: String? = null,
    @JsonName("url") var url:String? = null,
    @JsonName("vehicleDetailRemote") var vehicleDetailRemote: VehicleDetailRemote? = null
)
