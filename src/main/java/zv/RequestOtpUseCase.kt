package zv

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringOtpDomain
import repository.CreditScoringRepository

/** Sends (or, with resend, sends again) the one-time code of a credit scoring inquiry. */
class RequestOtpUseCase(private val repository: CreditScoringRepository) :
    UseCaseLiveData<RequestCreditScoringOtpDomain, ResponseCreditScoringOtpDomain>() {
    override suspend fun invoke(param: RequestCreditScoringOtpDomain): LiveData<Resource<ResponseCreditScoringOtpDomain>> =
        repository.requestOtp(param)
}
