package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must handle absent amounts, colors or
 * URLs.
 */
data class ResponseSocialPaymentGatewayConfigRemoteRemote(
    @b_2("result") var result: Result? = null,
    @b_2("status") var status: Boolean? = null,
    @b_2("minAmount") var minAmount: Long? = null,
    @b_2("maxAmount") var maxAmount: Long? = null,
    @b_2("colors") var colors: List<Int>? = null,
    @b_2("tacUrl") var tacUrl: String? = null,
    @b_2("message") var message: String? = null,
    @b_2("userId") var userId: String? = null
)
