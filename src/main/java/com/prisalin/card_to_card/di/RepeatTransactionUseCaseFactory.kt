/*
 * Koin definition that builds a UseCaseCheckSource around the scope's CardToCardRepository and
 * ignores parameters; the confirmation ViewModel factory asks the scope for this type.
 */
package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder
import usecases.UseCaseCheckSource
import org.koin.core.scope.Scope

internal object RepeatTransactionUseCaseFactory : Function2<Scope, ParametersHolder, UseCaseCheckSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCheckSource {
        return UseCaseCheckSource(
            scope.get<CardToCardRepository>()
        )
    }

}
