/*
 * Koin definition that builds an EditCardUseCase around the scope's CardToCardRepository;
 * ViewModelEditCard consumes it.
 */
package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import usecases.EditCardUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UseCaseEditCardDefinition: Function2<Scope, ParametersHolder, EditCardUseCase> =
    { scope, _ ->
        EditCardUseCase(
            scope.get<CardToCardRepository>()
        )
    }
