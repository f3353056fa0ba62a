package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder as a_2
import usecases.GetBanksListUseCase as ActiveBanksUseCase
import org.koin.core.scope.Scope

internal object ActiveBanksUseCaseFactory : Function2<Scope, a_2, ActiveBanksUseCase> {
    override fun invoke(scope: Scope, it: a_2): ActiveBanksUseCase {
        // Each invocation builds a new ActiveBanksUseCase around the scope's CardToCardRepository.
        return ActiveBanksUseCase(
            scope.get<CardToCardRepository>()
        )
    }

}
