/*
 * Builds a CreditScoreRemote for Koin, pulling its one dependency from the scope by the type the
 * constructor declares.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wv.CreditScoreRemote

object CreditScoreRemoteProvider : (Scope, ParametersHolder) -> CreditScoreRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditScoreRemote {
        return CreditScoreRemote(scope.get())
    }
}
