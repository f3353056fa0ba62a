/*
 * Gets the credit scoring onboarding walkthrough from the repository. The use case takes Unit, so
 * callers pass no data, and the repository's LiveData of Resource is remapped with an identity
 * function, leaving every state and payload unchanged.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseWalkThroughCreditScoringOnBoardingDomain
import repository.CreditScoringRepository

class UseCaseCreditScoringGetWalkThroughOnBoarding(
    private val repository: CreditScoringRepository
) : UseCaseLiveData<Unit, ResponseWalkThroughCreditScoringOnBoardingDomain>() {
    override suspend fun invoke(parameter: Unit): LiveData<Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>> {
        // getWalkThrough takes no arguments, so the Unit parameter is not used.
        return repository.getWalkThrough().map { resource ->
            passThrough(resource)
        }
    }

    private fun passThrough(resource: Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>): Resource<ResponseWalkThroughCreditScoringOnBoardingDomain> {
        return resource
    }
}
