/*
 * Loads installment purchase details as a flow. After a loading emission, the request's subtype
 * decides whether to look up one purchase by tracking code or all purchases under a credit id.
 * Either API result goes through the same mapper and is emitted as success.
 */
package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.RequestCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import kotlinx.coroutines.flow.FlowCollector
import d00.CreditMapper

internal suspend fun FlowCollector<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>>.collectInstallmentPurchaseDetails(
    requestCreditInstallmentPurchaseDetailsDomain: RequestCreditInstallmentPurchaseDetailsDomain,
    creditRepositoryImpl: CreditRepositoryImpl
) {
    emit(Resource.loading(null))
    // This when is used as an expression with no else, so a new request subtype will not compile
    // until it gets its own branch here.
    val result = when (requestCreditInstallmentPurchaseDetailsDomain) {
        is RequestCreditInstallmentPurchaseDetailsDomain.SinglePurchaseDetails -> {
            creditRepositoryImpl.apiCredit.purchaseDetailsByTrackingCode(requestCreditInstallmentPurchaseDetailsDomain.trackingCode)
        }
        is RequestCreditInstallmentPurchaseDetailsDomain.AllPurchaseDetails -> {
            creditRepositoryImpl.apiCredit.purchaseDetailsByCreditId(requestCreditInstallmentPurchaseDetailsDomain.creditId)
        }
    }
    // Both branches must return a type that toPurchaseDetailsDomain accepts, since one mapping
    // call serves either lookup.
    emit(Resource.success(CreditMapper.toPurchaseDetailsDomain(result)))
}
