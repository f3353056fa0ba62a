package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields default to null, so each needs a null check.
 */
data class ResponseCreditInstallmentPurchaseMessageRemote(
    @field:b_2("imageId")
    var imageId: String? = null,
    @field:b_2("title")
    var title: String? = null,
    @field:b_2("description")
    var description: String? = null
)
