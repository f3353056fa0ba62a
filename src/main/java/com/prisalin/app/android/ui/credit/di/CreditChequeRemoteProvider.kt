package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import uv.CreditChequeRemote

object CreditChequeRemoteProvider : (Scope, a_2) -> CreditChequeRemote {

    /**
     * Builds a new CreditChequeRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditChequeRemote {
        return CreditChequeRemote(scope.get())
    }
}
