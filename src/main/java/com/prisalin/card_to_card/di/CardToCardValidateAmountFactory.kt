/*
 * Koin definition that builds the card-to-card amount validation use case around the scope's
 * AmountConverter, and passed parameters are unused.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import org.koin.core.parameter.ParametersHolder
import converter.AmountConverter
import org.koin.core.scope.Scope

internal object CardToCardValidateAmountFactory : Function2<Scope, ParametersHolder, UseCaseCardToCardValidateAmount> {
    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCardToCardValidateAmount {
        // Each call constructs a new instance.
        return UseCaseCardToCardValidateAmount(scope.get<AmountConverter>())
    }
}
