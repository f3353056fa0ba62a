package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must handle each one missing.
 */
data class ResponseInstallmentInstallments(
    @b_2("date")
        var date: String? = null,
    @b_2("amount")
        var amount: Int? = null,
    @b_2("penaltyAmount")
        var penaltyAmount: Int? = null,
    @b_2("totalAmount")
        var totalAmount: Int? = null,
    @b_2("badge")
        var badge: ResponseInstallmentBadge? = null,
    @b_2("payable")
        var payable: Boolean? = null
)
