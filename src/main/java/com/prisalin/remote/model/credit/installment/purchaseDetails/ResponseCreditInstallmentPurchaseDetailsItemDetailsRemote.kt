/*
 * Decodes one purchase item's details from JSON: an icon string and tracking code, a title, date
 * and order id as text-value objects, and a list of extra text-value entries.
 */
package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so an absent key, or an absent moreDetails array, leaves the field
 * null rather than empty.
 */
data class ResponseCreditInstallmentPurchaseDetailsItemDetailsRemote(
    @SerializedName("icon")
        var icon: String? = null,
    @SerializedName("trackingCode")
        var trackingCode: String? = null,
    @SerializedName("title")
        var title: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @SerializedName("date")
        var date: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @SerializedName("orderId")
        var orderId: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @SerializedName("moreDetails")
        var moreDetails: ArrayList<ResponseCreditInstallmentPurchaseDetailsTextValueRemote>? = null
)
