/*
 * Gson maps one car plate JSON object onto this class, by the key in each annotation.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Missing JSON keys leave their field null.
 */
data class ResponseTrafficInfringementCarPlateRemote(
        @SerializedName("barcode")
        var barcode: String? = null,
        @SerializedName("plainPlateNo")
        var plainPlateNo: String? = null,
        @SerializedName("plateDetailDto")
        var plateDetailDto: ResponseTrafficInfringementPlateDetailDtoRemote? = null,
        @SerializedName("plateNo")
        var plateNo: String? = null
)
