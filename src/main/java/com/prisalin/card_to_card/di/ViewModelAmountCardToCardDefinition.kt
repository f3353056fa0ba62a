package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.amount.ViewModelAmountCardToCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import usecases.UseCaseCardToCardVerifyCard
import usecases.UseCaseCheckSource
import usecases.UseCaseGetPaymentConfig
import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCardArgs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Caller passes FragmentAmountCardToCardArgs as the first parameter. UseCaseGetPaymentConfig resolves
 * to this module's factory, so each view model gets a fresh instance.
 */
val ViewModelAmountCardToCardDefinition: Function2<Scope, ParametersHolder, ViewModelAmountCardToCard> =
    { scope, (arg: FragmentAmountCardToCardArgs) ->
        ViewModelAmountCardToCard(
            scope.get<UseCaseCardToCardValidateAmount>(),
            scope.get<UseCaseCheckSource>(),
            scope.get<UseCaseCardToCardVerifyCard>(),
            scope.get<UseCaseGetPaymentConfig>(),
            arg
        )
    }
