/*
 * Top-level response made of a page title, an optional message and a list of contracts.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

/**
 * message may be null, and contractDetails may be empty.
 */
data class ResponseCreditInstallmentPurchaseDetailsDomain(
    val pageTitle: String,
    val message: ResponseCreditInstallmentPurchaseMessageDomain?,
    val contractDetails: List<ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain>
)
