/*
 * Groups a list of item details under one title string.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

data class ResponseCreditInstallmentPurchaseDetailsItemsDomain(
    val title: String,
    val itemDetails: List<ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain>
)
