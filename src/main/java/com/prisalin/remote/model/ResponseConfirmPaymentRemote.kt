/*
 * Gson model of a payment confirmation reply: a Result, a ticket string and a fallback URL, each
 * nullable.
 */
package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseConfirmPaymentRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
