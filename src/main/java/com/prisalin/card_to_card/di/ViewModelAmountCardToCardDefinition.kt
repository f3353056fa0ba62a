package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.amount.ViewModelAmountCardToCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import usecases.UseCaseCardToCardVerifyCard as UseCaseAmountCardToCardConfig
import usecases.UseCaseCheckSource as UseCaseAmountCardToCardDetails
import usecases.UseCaseGetPaymentConfig as UseCaseCardToCardInquiry
import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCardArgs as NavArgsAmountCardToCard
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Caller passes NavArgsAmountCardToCard as the first parameter. UseCaseCardToCardInquiry resolves
 * to this module's factory, so each view model gets a fresh instance.
 */
val ViewModelAmountCardToCardDefinition: Function2<Scope, ParametersHolder, ViewModelAmountCardToCard> =
    { scope, (arg: NavArgsAmountCardToCard) ->
        ViewModelAmountCardToCard(
            scope.get<UseCaseCardToCardValidateAmount>(),
            scope.get<UseCaseAmountCardToCardDetails>(),
            scope.get<UseCaseAmountCardToCardConfig>(),
            scope.get<UseCaseCardToCardInquiry>(),
            arg
        )
    }
