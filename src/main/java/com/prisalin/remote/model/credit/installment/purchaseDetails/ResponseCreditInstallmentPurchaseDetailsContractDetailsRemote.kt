package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * Three properties are named unlike their keys (businessImageId, businessName,
 * transactionDetails). Keep the keys unchanged when renaming them.
 */
data class ResponseCreditInstallmentPurchaseDetailsContractDetailsRemote(
    @b_2("businessImageId")
        var imageId: String? = null,
    @b_2("businessName")
        var merchantName: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @b_2("totalAmount")
        var totalAmount: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @b_2("transactionDetails")
        var items: ArrayList<ResponseCreditInstallmentPurchaseDetailsItemsRemote>? = null
)
