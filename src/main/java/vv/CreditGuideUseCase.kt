package vv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The payment of a credit's payment step: its ticket and the addresses it is paid at. */
class CreditGuideUseCase(private val creditApi: CreditApi) {
    suspend operator fun invoke(request: RequestCreditPaymentStepConfigDomain): Flow<Resource<ResponseCreditPaymentInfoDomain>> =
        creditApi.getCreditPaymentStepInfo(request)
}
