/*
 * Supplies credit scoring data as LiveData. The use case ignores its Unit input, requests main
 * credit scoring from the repository and maps each emitted Resource through ResourceMapper, which
 * returns it as is.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import repository.CreditScoringRepository
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseMainCreditScoringDomain

class UseCaseMainCreditScoring(
    private val repository: CreditScoringRepository
) : UseCaseLiveData<Unit, ResponseMainCreditScoringDomain>() {
    override suspend fun invoke(input: Unit): LiveData<Resource<ResponseMainCreditScoringDomain>> {
        return repository.mainCreditScoring().map(ResourceMapper::apply)
    }
}
