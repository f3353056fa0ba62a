package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

/**
 * itemDetails is keyed "transactionItems", not its own name; both fields default to null.
 */
data class ResponseCreditInstallmentPurchaseDetailsItemsRemote(
    @field:b_2("title")
    var title: String? = null,
    @field:b_2("transactionItems")
    var itemDetails: ArrayList<ResponseCreditInstallmentPurchaseDetailsItemDetailsRemote>? = null
)
