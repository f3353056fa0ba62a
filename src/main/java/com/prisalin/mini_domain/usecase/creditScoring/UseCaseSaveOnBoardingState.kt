/*
 * Stores the onboarding state flag: the Boolean argument goes straight to the repository's
 * setFlag, and nothing is returned.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import base.SuspendUseCase
import repository.CreditScoringRepository

class UseCaseSaveOnBoardingState(private val repository: CreditScoringRepository) : SuspendUseCase<Boolean,Unit>() {
    override suspend fun invoke(parameter: Boolean): Unit {
        repository.setFlag(parameter)
        return Unit
    }
}
