package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import xv.CreditBankRemote

object CreditBankRemoteProvider : (Scope, a_2) -> CreditBankRemote {

    /**
     * Builds a new CreditBankRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditBankRemote {
        return CreditBankRemote(scope.get())
    }
}
