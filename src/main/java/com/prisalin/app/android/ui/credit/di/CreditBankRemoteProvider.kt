/*
 * Koin definition that builds a CreditBankRemote, filling its one argument with a scope lookup
 * resolved by the expected type.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xv.CreditBankRemote

object CreditBankRemoteProvider : (Scope, ParametersHolder) -> CreditBankRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditBankRemote {
        return CreditBankRemote(scope.get())
    }
}
