package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * A smaller plate shape than ResponsePlateItemRemote. Every field is nullable and defaults to
 * null, so it can be built with no arguments.
 */
data class ResponsePlateRemote(
        @SerializedKey("title")
        var title: String? = null,
        @SerializedKey("plateId")
        var plateId: String? = null,
        @SerializedKey("plateNo")
        var plateNo: String? = null,
        @SerializedKey("plainPlateNo")
        var plainPlateNo: String? = null,
        @SerializedKey("vehicleDetail")
        var vehicleDetail: VehicleDetailItemRemote? = null
)
