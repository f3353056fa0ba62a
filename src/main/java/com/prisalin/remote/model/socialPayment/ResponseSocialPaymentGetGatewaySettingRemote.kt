package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Same fields as the set-status response, but result defaults to null here.
 */
data class ResponseSocialPaymentGetGatewaySettingRemote(
    @b_2("result") var result: Result? = null,
    @b_2("status") var status: Boolean? = null,
    @b_2("editable") var editable: Boolean? = null,
    @b_2("username") var username: String? = null,
    @b_2("baseUrl") var baseUrl: String? = null,
    @b_2("message") var message: String? = null
)
