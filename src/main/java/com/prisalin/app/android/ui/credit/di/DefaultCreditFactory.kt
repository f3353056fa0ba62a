/*
 * Returns a new ChequeOwnerSnapshot on each call, using neither the scope nor any injected
 * parameters.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import snapshot.ChequeOwnerSnapshot

object DefaultCreditFactory : Function2<Scope, ParametersHolder, ChequeOwnerSnapshot> {
    override fun invoke(scope: Scope, param: ParametersHolder): ChequeOwnerSnapshot {
        return ChequeOwnerSnapshot()
    }

}
