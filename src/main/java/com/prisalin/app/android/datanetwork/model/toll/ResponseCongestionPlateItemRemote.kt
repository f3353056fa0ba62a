/*
 * Gson-mapped record for one plate entry, holding two plate-number strings and an optional nested
 * vehicle detail; absent keys stay null.
 */
package com.prisalin.app.android.datanetwork.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseCongestionPlateItemRemote(
        @SerializedName("plainPlateNo")
        var plainPlateNo: String? = null,
        @SerializedName("plateNo")
        var plateNo: String? = null,
        @SerializedName("vehicleDetail")
        var vehicleDetail: VehicleCongestionDetailItemRemote? = null
)
