/*
 * Gson fills this from the set-gateway-status JSON reply, and its fields match
 * ResponseSocialPaymentGetGatewaySettingRemote.
 */
package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Because result defaults to an empty Result, it stays non-null when the key is absent.
 */
data class ResponseSocialPaymentSetGatewayStatusRemote(
    @SerializedName("result") var result: Result? = Result(),
    @SerializedName("status") var status: Boolean? = null,
    @SerializedName("editable") var editable: Boolean? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("baseUrl") var baseUrl: String? = null,
    @SerializedName("message") var message: String? = null
)
