package usecase

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseInquiryCreditScoreDomain
import repository.CreditScoringRepository

/** Whether a fund provider's credit (its code and id) has a computed score, and the score. */
class InquiryCreditScoreUseCase(private val repository: CreditScoringRepository) :
    UseCaseLiveData<Pair<Int, String>, ResponseInquiryCreditScoreDomain>() {
    override suspend fun invoke(param: Pair<Int, String>): LiveData<Resource<ResponseInquiryCreditScoreDomain>> =
        repository.inquiryCreditScore(param)
}
