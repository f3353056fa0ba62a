package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * plainPlateNo and plateNo are kept separately, and either, like vehicleDetail, may be null.
 */
data class ResponseGetTollsPlateRemote(
    @b_2("plainPlateNo")
    var plainPlateNo: String? = null,
    @b_2("plateNo")
    var plateNo: String? = null,
    @b_2("vehicleDetail")
    var vehicleDetail: ResponseVehicleDetailRemote? = null
)
