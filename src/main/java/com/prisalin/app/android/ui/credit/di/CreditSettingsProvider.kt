package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import si.CreditSettings
import si.CreditSettingsImpl

object CreditSettingsProvider : (Scope, a_2) -> CreditSettings {

    override fun invoke(scope: Scope, it: a_2): CreditSettings {
        // Both arguments resolve by declared type, so a missing binding makes Koin throw here.
        return CreditSettingsImpl(
                scope.get(),
                scope.get()
        )
    }
}
