package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import org.koin.core.parameter.ParametersHolder as a_2
import converter.AmountConverter
import org.koin.core.scope.Scope

internal object CardToCardValidateAmountFactory : Function2<Scope, a_2, UseCaseCardToCardValidateAmount> {
    override fun invoke(scope: Scope, it: a_2): UseCaseCardToCardValidateAmount {
        // Resolution fails unless an AmountConverter definition, such as AmountConverterFactory's,
        // is reachable from the scope.
        return UseCaseCardToCardValidateAmount(scope.get<AmountConverter>())
    }
}
