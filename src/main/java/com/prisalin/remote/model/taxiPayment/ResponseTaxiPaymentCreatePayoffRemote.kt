package com.prisalin.remote.model.taxiPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null; callers must check ticket before use.
 */
data class ResponseTaxiPaymentCreatePayoffRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("ticket")
    var ticket: String? = null,
    @b_2("fallbackUrl")
    var fallbackUrl: String? = null
)
