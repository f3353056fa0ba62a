/*
 * Koin definition that builds a UseCaseCardToCardVerifyCard around the scope's
 * CardToCardRepository and ignores passed parameters; the confirmation ViewModel factory asks the
 * scope for this type.
 */
package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder
import usecases.UseCaseCardToCardVerifyCard
import org.koin.core.scope.Scope

internal object ConfirmRepeatTransactionUseCaseFactory : Function2<Scope, ParametersHolder, UseCaseCardToCardVerifyCard> {
    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCardToCardVerifyCard {
        return UseCaseCardToCardVerifyCard(scope.get<CardToCardRepository>())
    }

}
