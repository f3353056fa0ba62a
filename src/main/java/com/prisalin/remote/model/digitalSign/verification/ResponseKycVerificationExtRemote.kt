/*
 * Gson maps a Result object and a redirectUrl string from JSON; both are nullable, so callers must
 * check either before use.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseKycVerificationExtRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("redirectUrl")
    var redirectUrl: String? = null
)
