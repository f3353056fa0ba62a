/*
 * Pairs a Result with a trackingCode string, both filled by Gson from same-named JSON keys and
 * left null when absent.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseKycVerificationRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("trackingCode")
    var trackingCode: String? = null
)
