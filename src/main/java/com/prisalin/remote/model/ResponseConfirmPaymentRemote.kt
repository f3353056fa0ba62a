package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Any key missing from the response leaves its field null.
 */
data class ResponseConfirmPaymentRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("ticket")
    var ticket: String? = null,
    @b_2("fallbackUrl")
    var fallbackUrl: String? = null
)
