/*
 * Koin definition that builds the user's source-card list use case over the scope's
 * CardToCardRepository; the source-card ViewModel factory resolves this type from the scope.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserSourceCardsListFactory : Function2<Scope, ParametersHolder, UseCaseUserSourceCardsList> {
    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseUserSourceCardsList {
        return UseCaseUserSourceCardsList(scope.get<CardToCardRepository>())
    }

}
