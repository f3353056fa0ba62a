/*
 * One purchase entry made of icon, tracking code, text-value fields, extra detail pairs, parent
 * title and an expanded flag.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

/**
 * isExpanded is the only var, so toggling it in place changes equals and hashCode while the object
 * sits in collections.
 */
data class ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain(
    val icon: String,
    val trackingCode: String,
    val title: ResponseCreditInstallmentPurchaseDetailsTextValueDomain,
    val date: ResponseCreditInstallmentPurchaseDetailsTextValueDomain,
    val orderId: ResponseCreditInstallmentPurchaseDetailsTextValueDomain,
    val moreDetails: List<ResponseCreditInstallmentPurchaseDetailsTextValueDomain>,
    val parentTitle: String,
    var isExpanded: Boolean
)
