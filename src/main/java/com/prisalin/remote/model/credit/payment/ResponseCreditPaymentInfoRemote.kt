package com.prisalin.remote.model.credit.payment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field has a default, and result starts as Result() rather than null.
 */
data class ResponseCreditPaymentInfoRemote(
    @field:JsonKey("result")
    var result: Result? = Result(),
    @field:JsonKey("ticket")
    var ticket: String? = null,
    @field:JsonKey("payUrl")
    var payUrl: String? = null,
    @field:JsonKey("fallbackUrl")
    var fallbackUrl: String? = null
)
