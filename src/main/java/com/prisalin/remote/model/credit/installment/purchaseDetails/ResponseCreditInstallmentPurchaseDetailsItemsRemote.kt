/*
 * Holds one titled group of purchase detail entries, filled by Gson from JSON.
 */
package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The entry list is read from the JSON key transactionItems, not itemDetails.
 */
data class ResponseCreditInstallmentPurchaseDetailsItemsRemote(
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("transactionItems")
    var itemDetails: ArrayList<ResponseCreditInstallmentPurchaseDetailsItemDetailsRemote>? = null
)
