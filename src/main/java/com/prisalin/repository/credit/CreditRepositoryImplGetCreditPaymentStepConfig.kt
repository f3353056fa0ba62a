/*
 * Turns a credit payment request into a flow of resources: it emits loading, calls one of two
 * remote config endpoints on the repository's API, then emits the mapped response as success. The
 * repository supplies both the API and the tacUrl that the mapper receives.
 */
package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import kotlinx.coroutines.flow.FlowCollector
import d00.CreditMapper

internal suspend fun FlowCollector<Resource<ResponseCreditPaymentStepConfigDomain>>.collectCreditPaymentStepConfig(
    requestCreditPaymentStepConfigDomain: RequestCreditPaymentStepConfigDomain,
    creditRepositoryImpl: CreditRepositoryImpl
) {
    emit(Resource.loading())
    // Only PAYMENT_STEP uses the step endpoint, and every other type falls to the general config
    // call. Both are fed the same mapped request.
    val result = if (requestCreditPaymentStepConfigDomain.paymentType != CreditPaymentType.PAYMENT_STEP) {
        creditRepositoryImpl.apiCredit.creditPaymentConfig(
            CreditMapper.toRemote(
                requestCreditPaymentStepConfigDomain
            )
        )
    } else {
        creditRepositoryImpl.apiCredit.creditPaymentStepConfig(
            CreditMapper.toRemote(
                requestCreditPaymentStepConfigDomain
            )
        )
    }
    // This is reached only when the chosen call returns, so a thrown error leaves the collector
    // with just the loading emission.
    emit(
        Resource.success(
            CreditMapper.toDomain(
                result,
                creditRepositoryImpl.tacUrl
            )
        )
    )
}
