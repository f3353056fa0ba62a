/*
 * Supplies Koin with a definition that builds a GetBanksListUseCase from the CardToCardRepository
 * registered in the resolving scope, and it ignores the parameters holder.
 */
package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder
import usecases.GetBanksListUseCase
import org.koin.core.scope.Scope

internal object ActiveBanksUseCaseFactory : Function2<Scope, ParametersHolder, GetBanksListUseCase> {
    override fun invoke(scope: Scope, it: ParametersHolder): GetBanksListUseCase {
        // Each invocation builds a new GetBanksListUseCase around the scope's CardToCardRepository.
        return GetBanksListUseCase(
            scope.get<CardToCardRepository>()
        )
    }

}
