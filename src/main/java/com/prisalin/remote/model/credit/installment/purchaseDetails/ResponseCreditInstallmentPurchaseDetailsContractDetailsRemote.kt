/*
 * Decodes a contract's purchase summary from JSON: a business image id, the business name, the
 * total amount and a list of transaction items.
 */
package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys: businessName fills merchantName and transactionDetails
 * fills items, and any missing key stays null.
 */
data class ResponseCreditInstallmentPurchaseDetailsContractDetailsRemote(
    @SerializedName("businessImageId")
        var imageId: String? = null,
    @SerializedName("businessName")
        var merchantName: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @SerializedName("totalAmount")
        var totalAmount: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @SerializedName("transactionDetails")
        var items: ArrayList<ResponseCreditInstallmentPurchaseDetailsItemsRemote>? = null
)
