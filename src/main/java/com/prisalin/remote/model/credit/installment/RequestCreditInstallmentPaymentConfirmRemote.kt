package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields may be null. amount is a Long, while the config limits are Int.
 */
data class RequestCreditInstallmentPaymentConfirmRemote(
        @field:b_2("amount")
        var amount: Long? = null,
        @field:b_2("contractTrackingCode")
        var contractTrackingCode: String? = null
)
