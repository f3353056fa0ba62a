/*
 * Carries one text and value string pair read by Gson; either may be null.
 */
package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName

data class ResponseCreditInstallmentPurchaseDetailsTextValueRemote(
    @field:SerializedName("text")
    var text: String? = null,
    @field:SerializedName("value")
    var value: String? = null
)
