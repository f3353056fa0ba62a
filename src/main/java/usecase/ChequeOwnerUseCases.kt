package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.RequestBodyChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The guarantee cheque owner's address and phone as last saved for a credit. */
class GetChequeOwnerDataUseCase(private val creditApi: CreditApi) : UseCase<RequestGetChequeDetailsDomain, ResponseChequeOwnerDomain>() {
    override suspend fun invoke(param: RequestGetChequeDetailsDomain): Flow<Resource<ResponseChequeOwnerDomain>> =
        creditApi.getCreditChequeOwnerData(param)
}

/** Saves the guarantee cheque owner's address and phone for a credit. */
class PostChequeOwnerDataUseCase(private val creditApi: CreditApi) : UseCase<RequestBodyChequeOwnerDataDomain, Unit>() {
    override suspend fun invoke(param: RequestBodyChequeOwnerDataDomain): Flow<Resource<Unit>> = creditApi.postCreditChequeOwnerData(param)
}
