/*
 * Koin definition that produces UseCaseGetPaymentConfig from the CardToCardRepository resolved in
 * the calling scope.
 */
package com.prisalin.card_to_card.di

import cv.CardToCardRepository
import usecases.UseCaseGetPaymentConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution throws if no CardToCardRepository is bound.
 */
val UseCaseCardToCardInquiryDefinition: Function2<Scope, ParametersHolder, UseCaseGetPaymentConfig> =
    { scope, _ ->
        UseCaseGetPaymentConfig(
            scope.get<CardToCardRepository>()
        )
    }
