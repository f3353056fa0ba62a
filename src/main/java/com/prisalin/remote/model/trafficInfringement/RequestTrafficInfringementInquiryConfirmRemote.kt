/*
 * Gson request body for confirming an inquiry by plate, inquiry type, vehicle type and result
 * callback URL.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Only vehicleType has no default, so every caller must pass it, even if the value is null.
 */
data class RequestTrafficInfringementInquiryConfirmRemote(
        @SerializedName("plateNo")
        val plateNo: String? = null,
        @SerializedName("inquiryType")
        val inquiryType: Int? = null,
        @SerializedName("vehicleType")
        val vehicleType: Int?,
        @SerializedName("inquiryResultCallbackUrl")
        val inquiryResultCallbackUrl: String? = null
)
