package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pk.CreditHelperImpl

/**
 * Creates a new CreditHelperImpl on each call, with no dependencies; neither the scope nor the
 * parameters are read.
 */
internal object CreditHelperImplDefinition : Function2<Scope, ParametersHolder, CreditHelperImpl> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CreditHelperImpl {
        return CreditHelperImpl()
    }
}
