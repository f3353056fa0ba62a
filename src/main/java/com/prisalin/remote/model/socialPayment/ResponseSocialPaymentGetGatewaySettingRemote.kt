/*
 * Gson fills this from the get-gateway-setting JSON reply, taking each key from @SerializedName.
 */
package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Its fields match ResponseSocialPaymentSetGatewayStatusRemote, but result defaults to null here.
 */
data class ResponseSocialPaymentGetGatewaySettingRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("status") var status: Boolean? = null,
    @SerializedName("editable") var editable: Boolean? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("baseUrl") var baseUrl: String? = null,
    @SerializedName("message") var message: String? = null
)
