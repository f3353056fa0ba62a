/*
 * Parsed reply to an installment payment confirmation, holding the result object and a ticket
 * string.
 */
package com.prisalin.remote.model.credit.installment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditInstallmentPaymentConfirmRemote(
        @field:SerializedName("result")
        var result: Result? = null,
        @field:SerializedName("ticket")
        var ticket: String? = null
)
