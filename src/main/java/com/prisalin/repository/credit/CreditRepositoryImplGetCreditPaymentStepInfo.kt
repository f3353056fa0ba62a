/*
 * Emits loading, then fetches payment info for a credit request, with the payment type choosing
 * between the info and step-info endpoints. The result is mapped to the info domain model and
 * emitted as success, with no repository value other than the API involved.
 */
package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import kotlinx.coroutines.flow.FlowCollector
import d00.CreditMapper

internal suspend fun FlowCollector<Resource<ResponseCreditPaymentInfoDomain>>.collectCreditPaymentStepInfo(
    requestCreditPaymentStepConfigDomain: RequestCreditPaymentStepConfigDomain,
    creditRepositoryImpl: CreditRepositoryImpl
) {
    emit(Resource.loading())
    // PAYMENT_STEP alone selects creditPaymentStepInfo, and every other type goes to
    // creditPaymentInfo with the same mapped request.
    val result = if (requestCreditPaymentStepConfigDomain.paymentType != CreditPaymentType.PAYMENT_STEP) {
        creditRepositoryImpl.apiCredit.creditPaymentInfo(
            CreditMapper.toRemote(
                requestCreditPaymentStepConfigDomain
            )
        )
    } else {
        creditRepositoryImpl.apiCredit.creditPaymentStepInfo(
            CreditMapper.toRemote(
                requestCreditPaymentStepConfigDomain
            )
        )
    }
    // If either call throws, the exception propagates and this success emission is skipped.
    emit(
        Resource.success(
            CreditMapper.toPaymentInfoDomain(
                result
            )
        )
    )
}
