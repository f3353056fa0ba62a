/*
 * Koin definition function that builds a CreditConfigHolder with no constructor arguments.
 */
package com.prisalin.app.android.ui.credit.di

import creditpayment.CreditConfigHolder
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditConfigHolderFactory : Function2<Scope, ParametersHolder, CreditConfigHolder> {
    /**
     * Both the scope and the params are ignored here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditConfigHolder =
        CreditConfigHolder(
        )
}
