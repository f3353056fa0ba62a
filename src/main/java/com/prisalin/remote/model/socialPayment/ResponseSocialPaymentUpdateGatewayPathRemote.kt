/*
 * Carries a Gson-mapped reply that pairs a result object with a username; both fields are nullable
 * and mutable.
 */
package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseSocialPaymentUpdateGatewayPathRemote(
    @SerializedName("result")
    var result: Result? = Result(),
    @SerializedName("username")
    var username: String? = null
)
