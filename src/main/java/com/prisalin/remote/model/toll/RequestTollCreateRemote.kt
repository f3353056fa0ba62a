package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as JsonName

/**
 * tollDetails is written under the JSON key "billIds", not under its property name.
 */
data class RequestTollCreateRemote(
    @JsonName("vehicleCode")
    var vehicleCode: Int? = null,
    @JsonName("plateNo")
    var plateNo: String? = null,
    @JsonName("billIds")
    var tollDetails: List<String>? = null
)
