/*
 * Builds a ChequeStateFlows from the first injected parameter; its Function2 shape matches a Koin
 * definition, so the object can be registered directly.
 */
package com.prisalin.app.android.ui.credit.di

import chequeflows.ChequeStateFlows
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChequeStateFlowsFactory : Function2<Scope, ParametersHolder, ChequeStateFlows> {
    override fun invoke(scope: Scope, param: ParametersHolder): ChequeStateFlows {
        return ChequeStateFlows(param.component1())
    }
}
