package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a no-argument constructor exists, and callers must handle each
 * value being absent.
 */
data class TrafficFinesDtoRemote(
        @b_2("fines")
        var fines: List<FineRemote>? = null,
        @b_2("plateDetail")
        var plateDetail: PlateDetailRemote? = null,
        @b_2("plateNo")
        var plateNo: String? = null,
        @b_2("totalAmount")
        var totalAmount: TotalAmountRemote? = null,
        @b_2("vehicleImageId")
        var vehicleImageId: String? = null,
        @b_2("vehicleType")
        var vehicleType: Int? = null,
        @b_2("plainPlateNo")
        var plainPlateNo: String? = null
)
