package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the config response, result defaults to a non-null Result() instance.
 */
data class ResponseSocialPaymentGatewayPaymentLinkRemote(
    @b_2("result") var result: Result? = Result(),
    @b_2("ticket") var ticket: String? = null,
    @b_2("payUrl") var payUrl: String? = null,
    @b_2("fallbackUrl") var fallbackUrl: String? = null
)
