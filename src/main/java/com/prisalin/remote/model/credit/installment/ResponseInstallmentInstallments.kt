/*
 * Carries one installment entry that Gson decodes from JSON: its due date, amounts, a badge object
 * and a payable flag.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so a key absent from the JSON stays null.
 */
data class ResponseInstallmentInstallments(
    @SerializedName("date")
        var date: String? = null,
    @SerializedName("amount")
        var amount: Int? = null,
    @SerializedName("penaltyAmount")
        var penaltyAmount: Int? = null,
    @SerializedName("totalAmount")
        var totalAmount: Int? = null,
    @SerializedName("badge")
        var badge: ResponseInstallmentBadge? = null,
    @SerializedName("payable")
        var payable: Boolean? = null
)
