package com.prisalin.remote.model.credit.installment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so an absent ticket stays null.
 */
data class ResponseCreditInstallmentPaymentConfirmRemote(
        @field:b_2("result")
        var result: Result? = null,
        @field:b_2("ticket")
        var ticket: String? = null
)
