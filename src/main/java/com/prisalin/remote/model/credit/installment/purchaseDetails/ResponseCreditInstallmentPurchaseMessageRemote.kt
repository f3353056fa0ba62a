/*
 * Holds the message block of a purchase details response, read by Gson from the keys imageId,
 * title and description.
 */
package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName

data class ResponseCreditInstallmentPurchaseMessageRemote(
    @field:SerializedName("imageId")
    var imageId: String? = null,
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("description")
    var description: String? = null
)
