package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.RequestCreditCancelActivationDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditCancelReasonsDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The reasons a user may pick to cancel a credit's activation. */
class GetCreditCancelReasonsUseCase(private val creditApi: CreditApi) : UseCase<Unit, ResponseCreditCancelReasonsDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseCreditCancelReasonsDomain>> = creditApi.getCreditCancelReasons()
}

/** Cancels a credit's activation, with the reason picked. */
class PostCreditCancelActivationUseCase(private val creditApi: CreditApi) : UseCase<RequestCreditCancelActivationDomain, Any>() {
    override suspend fun invoke(param: RequestCreditCancelActivationDomain): Flow<Resource<Any>> = creditApi.postCreditCancelActivation(param)
}
