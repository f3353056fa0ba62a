/*
 * Builds a CreditWalletRemote for Koin, resolving its one constructor argument from the scope by
 * type.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xv.CreditWalletRemote

object CreditWalletRemoteProvider : (Scope, ParametersHolder) -> CreditWalletRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditWalletRemote {
        return CreditWalletRemote(scope.get())
    }
}
