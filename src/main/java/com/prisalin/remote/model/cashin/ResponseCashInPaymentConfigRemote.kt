package com.prisalin.remote.model.cashin

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * The limits and default amounts are nullable Ints, while the request amount is a Long, so convert
 * them before comparing.
 */
data class ResponseCashInPaymentConfigRemote (
    @b_2("result")
    var result: Result? = null,
    @b_2("maxAmount")
    var maxAmount: Int? = null,
    @b_2("minAmount")
    var minAmount: Int? = null,
    @b_2("defaultAmountValue")
    var defaultAmountValue: Int? = null,
    @b_2("defaultAmounts")
    var defaultAmounts: List<Int>? = null,
    @b_2("directDebitEntrypoint")
    var directDebitEntrypoint: DirectDebitEntrypointRemote? = null

)
