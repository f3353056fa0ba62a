/*
 * Koin definition that builds a CreditCacheUseCase with the scope's DispatcherProvider. The
 * parameter holder is unused.
 */
package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import org.koin.core.parameter.ParametersHolder
import nm.CreditCacheUseCase
import org.koin.core.scope.Scope
import app.base.dispatchers.DispatcherProvider

internal object CreditCacheUseCaseDefinition : Function2<Scope, ParametersHolder, CreditCacheUseCase> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CreditCacheUseCase {
        return CreditCacheUseCase(
            dispatcherProvider = scope.get<DispatcherProvider>()
        )
    }
}
