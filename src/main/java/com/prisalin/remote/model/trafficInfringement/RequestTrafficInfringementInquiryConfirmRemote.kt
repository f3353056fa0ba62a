package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * vehicleType has no default, so every caller must pass it, even null.
 */
data class RequestTrafficInfringementInquiryConfirmRemote(
        @b_2("plateNo")
        val plateNo: String? = null,
        @b_2("inquiryType")
        val inquiryType: Int? = null,
        @b_2("vehicleType")
        val vehicleType: Int?,
        @b_2("inquiryResultCallbackUrl")
        val inquiryResultCallbackUrl: String? = null
)
