/*
 * Koin definition function that builds a CreditChequeListHolder from a list given as parameter 0.
 */
package com.prisalin.app.android.ui.credit.di

import chequelist.CreditChequeListHolder
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditChequeListHolderFactory : Function2<Scope, ParametersHolder, CreditChequeListHolder> {
    /**
     * The list's element type is not checked here, because generic types are erased at runtime.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditChequeListHolder =
        CreditChequeListHolder(
            (params.elementAt(0, List::class)),
        )
}
