/*
 * Gives Koin a new CreditChequeRemote on each call, taking its only argument from the scope; the
 * parameters holder goes unused.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import uv.CreditChequeRemote

object CreditChequeRemoteProvider : (Scope, ParametersHolder) -> CreditChequeRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditChequeRemote {
        return CreditChequeRemote(scope.get())
    }
}
