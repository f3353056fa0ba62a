package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Without arguments, result starts as a new Result(); username as null.
 */
data class ResponseSocialPaymentUpdateGatewayPathRemote(
    @b_2("result")
    var result: Result? = Result(),
    @b_2("username")
    var username: String? = null
)
