/*
 * Gson request model with an integer vehicleCode, a plateNo and a list of string ids.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * The tollDetails property is written under the JSON key billIds.
 */
data class RequestTollCreateRemote(
    @SerializedName("vehicleCode")
    var vehicleCode: Int? = null,
    @SerializedName("plateNo")
    var plateNo: String? = null,
    @SerializedName("billIds")
    var tollDetails: List<String>? = null
)
