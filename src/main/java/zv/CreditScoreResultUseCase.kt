package zv

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit_scoring.RequestCreditScoreResultDomain
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain
import repository.CreditScoringRepository

/** The credit report of an inquiry, opened by its tracking code and the one-time code received. */
class CreditScoreResultUseCase(private val repository: CreditScoringRepository) :
    UseCaseLiveData<RequestCreditScoreResultDomain, ResponseCreditDetailDomain>() {
    override suspend fun invoke(param: RequestCreditScoreResultDomain): LiveData<Resource<ResponseCreditDetailDomain>> =
        repository.creditDetail(param.trackingCode, param.otp.orEmpty())
}
