/*
 * Request body that confirms an installment payment with an amount and the contract's tracking
 * code.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

data class RequestCreditInstallmentPaymentConfirmRemote(
        @field:SerializedName("amount")
        var amount: Long? = null,
        @field:SerializedName("contractTrackingCode")
        var contractTrackingCode: String? = null
)
