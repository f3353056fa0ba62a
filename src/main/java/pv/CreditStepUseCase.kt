/*
 * Passes a credit id straight to the credit API and returns its flow of resources for the cheque
 * step's onboarding page, with no mapping or error handling added.
 */
package pv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.ResponseCreditChequeOnBoardingDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The cheque step's onboarding page of a credit. */
class CreditStepUseCase(private val creditApi: CreditApi) {
    suspend fun getOnBoarding(creditId: String): Flow<Resource<ResponseCreditChequeOnBoardingDomain>> =
        creditApi.getChequeOnBoarding(creditId)
}
