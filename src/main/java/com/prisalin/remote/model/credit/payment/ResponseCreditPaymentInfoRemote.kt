/*
 * Response model for credit payment info: a result status plus a ticket, a pay URL and a fallback
 * URL.
 */
package com.prisalin.remote.model.credit.payment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-arg constructor and a missing key keeps its
 * default.
 */
data class ResponseCreditPaymentInfoRemote(
    @field:SerializedName("result")
    var result: Result? = Result(),
    @field:SerializedName("ticket")
    var ticket: String? = null,
    @field:SerializedName("payUrl")
    var payUrl: String? = null,
    @field:SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
