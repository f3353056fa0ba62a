/*
 * Exposes the repository's onboarding-state stream as a use case result: invoke passes the
 * repository LiveData to transform, which maps each Resource through an identity function, so
 * every emitted value reaches observers unchanged.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import repository.CreditScoringRepository

class UseCaseGetCreditScoringOnBoardingState constructor(private val repository: CreditScoringRepository) :
    UseCaseLiveData<Unit, Boolean>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<Boolean>> {
        return transform(repository.getOnBoardingState())
    }

    private fun transform(resourceLiveData: LiveData<Resource<Boolean>>): LiveData<Resource<Boolean>> {
        // map builds a new LiveData that observes the repository stream only while it has active
        // observers.
        return resourceLiveData.map(OnBoardingStateIdentityFunction::apply)
    }

    // Passes each resource through unchanged.
    private object OnBoardingStateIdentityFunction :
        Function<Resource<Boolean>, Resource<Boolean>> {
        override fun apply(input: Resource<Boolean>): Resource<Boolean> {
            return input
        }
    }
}
