package com.prisalin.remote.model.digitalSign.verification

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Nothing here ties redirectUrl to result, so check both for null.
 */
data class ResponseKycVerificationExtRemote(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("redirectUrl")
    var redirectUrl: String? = null
)
