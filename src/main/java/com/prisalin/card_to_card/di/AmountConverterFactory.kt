/*
 * Koin definition that produces a new AmountConverter, needing nothing from the scope and ignoring
 * any passed parameters.
 */
package com.prisalin.card_to_card.di

import org.koin.core.parameter.ParametersHolder
import converter.AmountConverter
import org.koin.core.scope.Scope

internal object AmountConverterFactory : Function2<Scope, ParametersHolder, AmountConverter> {
    override fun invoke(scope: Scope, it: ParametersHolder): AmountConverter {
        return AmountConverter()
    }

}
