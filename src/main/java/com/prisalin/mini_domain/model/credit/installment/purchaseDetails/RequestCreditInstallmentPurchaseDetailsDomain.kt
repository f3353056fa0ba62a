/*
 * Two request shapes: one carries a credit id for all purchase details, the other a tracking code
 * for one purchase.
 */
package com.prisalin.mini_domain.model.credit.installment.purchaseDetails

/**
 * Because the class is sealed, a `when` over these two subclasses is exhaustive.
 */
sealed class RequestCreditInstallmentPurchaseDetailsDomain {
    class AllPurchaseDetails(val creditId: String) : RequestCreditInstallmentPurchaseDetailsDomain()
    class SinglePurchaseDetails(val trackingCode: String) : RequestCreditInstallmentPurchaseDetailsDomain()
}
