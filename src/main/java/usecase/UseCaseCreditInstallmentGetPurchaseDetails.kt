package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.RequestCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The purchases made with a credit (all of them, or one contract's by its tracking code). */
class UseCaseCreditInstallmentGetPurchaseDetails(private val creditApi: CreditApi) :
    UseCase<RequestCreditInstallmentPurchaseDetailsDomain, ResponseCreditInstallmentPurchaseDetailsDomain>() {
    override suspend fun invoke(param: RequestCreditInstallmentPurchaseDetailsDomain): Flow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>> =
        creditApi.getInstallmentPurchaseDetails(param)
}
