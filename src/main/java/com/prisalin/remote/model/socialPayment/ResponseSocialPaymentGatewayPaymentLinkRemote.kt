/*
 * Gson maps the payment-link JSON reply here; result starts as an empty Result, while the other
 * fields start as null.
 */
package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseSocialPaymentGatewayPaymentLinkRemote(
    @SerializedName("result") var result: Result? = Result(),
    @SerializedName("ticket") var ticket: String? = null,
    @SerializedName("payUrl") var payUrl: String? = null,
    @SerializedName("fallbackUrl") var fallbackUrl: String? = null
)
