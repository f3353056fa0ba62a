/*
 * Holds one contract's image id, merchant and total pairs, and its grouped items.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

/**
 * pageTitle is a var, so it can be changed after construction, and the change also affects equals
 * and hashCode.
 */
data class ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain(
    val imageId: String,
    val merchantName: ResponseCreditInstallmentPurchaseDetailsTextValueDomain,
    val totalAmount: ResponseCreditInstallmentPurchaseDetailsTextValueDomain,
    val items: List<ResponseCreditInstallmentPurchaseDetailsItemsDomain>,
    var pageTitle: String
)
