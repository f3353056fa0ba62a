/*
 * Passes a payment step's config request straight to the credit API and returns its flow of
 * Resource values unchanged; callers collect that flow for the step's amount, items and terms.
 */
package vv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** A credit payment step's config: its amount, items and terms. */
class CreditTermsUseCase(private val creditApi: CreditApi) {
    suspend operator fun invoke(request: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentStepConfigDomain>> =
        creditApi.getCreditPaymentStepConfig(request)
}
