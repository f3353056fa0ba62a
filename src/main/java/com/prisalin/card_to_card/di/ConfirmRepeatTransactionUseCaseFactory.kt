package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder as a_2
import usecases.UseCaseCardToCardVerifyCard as ConfirmRepeatTransactionUseCase
import org.koin.core.scope.Scope

internal object ConfirmRepeatTransactionUseCaseFactory : Function2<Scope, a_2, ConfirmRepeatTransactionUseCase> {
    override fun invoke(scope: Scope, it: a_2): ConfirmRepeatTransactionUseCase {
        // Built on each call from the scope's CardToCardRepository; resolution throws if none is
        // registered.
        return ConfirmRepeatTransactionUseCase(scope.get<CardToCardRepository>())
    }

}
