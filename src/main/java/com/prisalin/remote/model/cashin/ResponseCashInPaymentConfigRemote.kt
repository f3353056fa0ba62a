/*
 * Gson model for a cash-in configuration response: a result, integer minimum and maximum amounts,
 * a default amount, a list of preset amounts and an optional direct-debit entry point.
 */
package com.prisalin.remote.model.cashin

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing JSON key leaves it null.
 */
data class ResponseCashInPaymentConfigRemote (
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("maxAmount")
    var maxAmount: Int? = null,
    @SerializedName("minAmount")
    var minAmount: Int? = null,
    @SerializedName("defaultAmountValue")
    var defaultAmountValue: Int? = null,
    @SerializedName("defaultAmounts")
    var defaultAmounts: List<Int>? = null,
    @SerializedName("directDebitEntrypoint")
    var directDebitEntrypoint: DirectDebitEntrypointRemote? = null

)
