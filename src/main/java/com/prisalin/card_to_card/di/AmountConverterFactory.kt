package com.prisalin.card_to_card.di

import org.koin.core.parameter.ParametersHolder as a_2
import converter.AmountConverter
import org.koin.core.scope.Scope

internal object AmountConverterFactory : Function2<Scope, a_2, AmountConverter> {
    override fun invoke(scope: Scope, it: a_2): AmountConverter {
        // Takes nothing from the scope, so it resolves without any other definitions.
        return AmountConverter()
    }

}
