/*
 * Holds one plate's title, identifiers and vehicle detail as Gson reads them from the
 * SerializedName keys; any absent key leaves its field null.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * Unlike ResponsePlateItemRemote, every parameter has a default, so it needs no arguments.
 */
data class ResponsePlateRemote(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("plateId")
        var plateId: String? = null,
        @SerializedName("plateNo")
        var plateNo: String? = null,
        @SerializedName("plainPlateNo")
        var plainPlateNo: String? = null,
        @SerializedName("vehicleDetail")
        var vehicleDetail: VehicleDetailItemRemote? = null
)
