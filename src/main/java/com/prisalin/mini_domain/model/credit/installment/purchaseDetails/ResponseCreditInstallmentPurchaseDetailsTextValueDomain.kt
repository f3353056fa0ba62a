/*
 * Pairs a text string with a value string; neither can be null.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

data class ResponseCreditInstallmentPurchaseDetailsTextValueDomain(
    val text: String,
    val value: String
)
