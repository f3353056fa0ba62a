/*
 * Koin definition that builds UseCaseGetRepeatTransAndConfig from the scope's
 * CardToCardRepository; ViewModelMainCardToCard resolves it as one of its seven use cases.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetRepeatTransAndConfig
import cv.CardToCardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UseCaseGetRepeatTransAndConfigDefinition: Function2<Scope, ParametersHolder, UseCaseGetRepeatTransAndConfig> =
    { scope, _ ->
        UseCaseGetRepeatTransAndConfig(
            scope.get<CardToCardRepository>()
        )
    }
