package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Matches the get-setting response field for field; only result differs, defaulting to Result().
 */
data class ResponseSocialPaymentSetGatewayStatusRemote(
    @b_2("result") var result: Result? = Result(),
    @b_2("status") var status: Boolean? = null,
    @b_2("editable") var editable: Boolean? = null,
    @b_2("username") var username: String? = null,
    @b_2("baseUrl") var baseUrl: String? = null,
    @b_2("message") var message: String? = null
)
