package creditscoring

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringConfigDomain
import repository.CreditScoringRepository

/** The credit scoring's landing: its title, the inquiry's fee and the confirmation message. */
class CreditScoringConfigUseCase(private val repository: CreditScoringRepository) :
    UseCaseLiveData<Unit, ResponseCreditScoringConfigDomain>() {
    override suspend fun execute(param: Unit): LiveData<Resource<ResponseCreditScoringConfigDomain>> =
        repository.getCreditScoringConfig()
}
