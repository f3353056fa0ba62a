package com.prisalin.remote.model.digitalSign.verification

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Result and trackingCode are independent nullable values, and either may be absent.
 */
data class ResponseKycVerificationRemote(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("trackingCode")
    var trackingCode: String? = null
)
