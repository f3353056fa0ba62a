package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder as a_2
import usecases.UseCaseCheckSource as RepeatTransactionUseCase
import org.koin.core.scope.Scope

internal object RepeatTransactionUseCaseFactory : Function2<Scope, a_2, RepeatTransactionUseCase> {
    override fun invoke(scope: Scope, it: a_2): RepeatTransactionUseCase {
        // Shares the CardToCardRepository type with ConfirmRepeatTransactionUseCase; both feed the
        // repeat-transaction confirmation view model.
        return RepeatTransactionUseCase(
            scope.get<CardToCardRepository>()
        )
    }

}
