/*
 * Gson maps a plate JSON object onto these properties; each is nullable and defaults to null, so a
 * missing key stays null.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementMotorPlateRemote(
    @SerializedName("barcode")
    var barcode: String? = null,
    @SerializedName("plainPlateNo")
    var plainPlateNo: String? = null,
    @SerializedName("plateDetailDto")
    var plateDetailDto: ResponseTrafficInfringementPlateDetailDtoRemote? = null,
    @SerializedName("plateNo")
    var plateNo: String? = null
)
