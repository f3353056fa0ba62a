/*
 * Koin definition for CreditPostRemote; its single dependency is resolved from the scope by type,
 * with no qualifier or runtime parameters.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import yv.CreditPostRemote

object CreditPostRemoteProvider : (Scope, ParametersHolder) -> CreditPostRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditPostRemote {
        return CreditPostRemote(scope.get())
    }
}
