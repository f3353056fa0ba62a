/*
 * Koin definition that returns CreditSettingsImpl typed as the CreditSettings interface, so
 * injection points see only the interface; both constructor arguments are unqualified type
 * lookups.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import si.CreditSettings
import si.CreditSettingsImpl

object CreditSettingsProvider : (Scope, ParametersHolder) -> CreditSettings {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditSettings {
        return CreditSettingsImpl(
                scope.get(),
                scope.get()
        )
    }
}
