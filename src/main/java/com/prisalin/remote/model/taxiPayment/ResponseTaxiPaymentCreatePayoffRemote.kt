/*
 * Gson-mapped reply to creating a payoff, with a Result plus ticket and fallbackUrl strings, each
 * null when its key is absent.
 */
package com.prisalin.remote.model.taxiPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentCreatePayoffRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
