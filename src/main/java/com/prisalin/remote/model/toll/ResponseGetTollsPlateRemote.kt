/*
 * Pairs the plainPlateNo and plateNo strings with a nested ResponseVehicleDetailRemote, all
 * nullable fields filled by Gson.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseGetTollsPlateRemote(
    @SerializedName("plainPlateNo")
    var plainPlateNo: String? = null,
    @SerializedName("plateNo")
    var plateNo: String? = null,
    @SerializedName("vehicleDetail")
    var vehicleDetail: ResponseVehicleDetailRemote? = null
)
