/*
 * Gson response model whose only field is a nullable result, null when the key is absent.
 */
package com.prisalin.remote.model.referral

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseReferralValidationRemote(
    @SerializedName("result")
    var result: Result? = null
)
