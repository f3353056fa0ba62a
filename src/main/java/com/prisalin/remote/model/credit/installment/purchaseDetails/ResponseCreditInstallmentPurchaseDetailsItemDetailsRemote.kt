package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only icon and trackingCode are plain strings, while the other fields are text-value objects.
 * Every field may be null.
 */
data class ResponseCreditInstallmentPurchaseDetailsItemDetailsRemote(
    @b_2("icon")
        var icon: String? = null,
    @b_2("trackingCode")
        var trackingCode: String? = null,
    @b_2("title")
        var title: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @b_2("date")
        var date: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @b_2("orderId")
        var orderId: ResponseCreditInstallmentPurchaseDetailsTextValueRemote? = null,
    @b_2("moreDetails")
        var moreDetails: ArrayList<ResponseCreditInstallmentPurchaseDetailsTextValueRemote>? = null
)
