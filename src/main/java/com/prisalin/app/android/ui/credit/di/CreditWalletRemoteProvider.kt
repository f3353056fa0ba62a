package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import xv.CreditWalletRemote

object CreditWalletRemoteProvider : (Scope, a_2) -> CreditWalletRemote {

    /**
     * Builds a new CreditWalletRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditWalletRemote {
        return CreditWalletRemote(scope.get())
    }
}
