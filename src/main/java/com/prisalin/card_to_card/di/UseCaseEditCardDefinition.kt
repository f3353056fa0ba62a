package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import usecases.EditCardUseCase as UseCaseEditCard
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolved by ViewModelEditCard, with a fresh instance each time.
 */
val UseCaseEditCardDefinition: Function2<Scope, ParametersHolder, UseCaseEditCard> =
    { scope, _ ->
        UseCaseEditCard(
            scope.get<CardToCardRepository>()
        )
    }
