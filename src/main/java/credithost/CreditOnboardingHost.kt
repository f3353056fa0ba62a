package credithost

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The guarantee cheque's guide (its pages) for a credit, by fund provider code and credit id. */
class CreditOnboardingHost(private val creditApi: CreditApi) : UseCase<Pair<Int, String>, ResponseChequeGuideDomain>() {
    override suspend fun invoke(param: Pair<Int, String>): Flow<Resource<ResponseChequeGuideDomain>> = creditApi.getCreditChequeGuide(param)
}
