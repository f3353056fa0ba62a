package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import uv.CreditNationalCodeRemote

object CreditNationalCodeRemoteProvider : (Scope, a_2) -> CreditNationalCodeRemote {

    /**
     * Builds a new CreditNationalCodeRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditNationalCodeRemote {
        return CreditNationalCodeRemote(scope.get())
    }
}
