package com.prisalin.app.android.datanetwork.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must handle a plate with any part absent.
 */
data class ResponseCongestionPlateItemRemote(
        @b_2("plainPlateNo")
        var plainPlateNo: String? = null,
        @b_2("plateNo")
        var plateNo: String? = null,
        @b_2("vehicleDetail")
        var vehicleDetail: VehicleCongestionDetailItemRemote? = null
)
