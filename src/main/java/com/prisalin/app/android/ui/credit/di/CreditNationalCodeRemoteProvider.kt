/*
 * The object is itself a Koin definition function that builds CreditNationalCodeRemote from one
 * type-resolved scope lookup and ignores any passed parameters.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import uv.CreditNationalCodeRemote

object CreditNationalCodeRemoteProvider : (Scope, ParametersHolder) -> CreditNationalCodeRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditNationalCodeRemote {
        return CreditNationalCodeRemote(scope.get())
    }
}
