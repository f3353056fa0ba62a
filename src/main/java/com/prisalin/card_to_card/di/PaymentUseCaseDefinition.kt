package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.PaymentUseCase
import cv.CardToCardRepository
import dx.UseCaseFetchUserProfileInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both CardToCardRepository and UseCaseFetchUserProfileInfo must be bound elsewhere; resolution fails if
 * either is missing.
 */
val PaymentUseCaseDefinition: Function2<Scope, ParametersHolder, PaymentUseCase> =
    { scope, _ ->
        PaymentUseCase(
            scope.get<CardToCardRepository>(),
            scope.get<UseCaseFetchUserProfileInfo>()
        )
    }
