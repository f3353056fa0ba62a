/*
 * Holds the gateway configuration reply, which Gson fills from JSON using each @SerializedName key
 * rather than the property name.
 */
package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers must null-check each one, including the amount
 * limits and the colors list.
 */
data class ResponseSocialPaymentGatewayConfigRemoteRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("status") var status: Boolean? = null,
    @SerializedName("minAmount") var minAmount: Long? = null,
    @SerializedName("maxAmount") var maxAmount: Long? = null,
    @SerializedName("colors") var colors: List<Int>? = null,
    @SerializedName("tacUrl") var tacUrl: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("userId") var userId: String? = null
)
