package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null; value is held as a String.
 */
data class ResponseCreditInstallmentPurchaseDetailsTextValueRemote(
    @field:b_2("text")
    var text: String? = null,
    @field:b_2("value")
    var value: String? = null
)
