package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import yv.CreditPostRemote

object CreditPostRemoteProvider : (Scope, a_2) -> CreditPostRemote {

    /**
     * Builds a new CreditPostRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditPostRemote {
        return CreditPostRemote(scope.get())
    }
}
