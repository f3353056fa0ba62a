/*
 * Builds a ChequeStateFlowsWithText from the first two injected parameters, kept in the order the
 * caller passed them, so both must be supplied when resolving.
 */
package com.prisalin.app.android.ui.credit.di

import chequestate.ChequeStateFlowsWithText
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChequeStateFlowsWithTextFactory : Function2<Scope, ParametersHolder, ChequeStateFlowsWithText> {
    override fun invoke(scope: Scope, param: ParametersHolder): ChequeStateFlowsWithText {
        return ChequeStateFlowsWithText(param.component1(), param.component2())
    }
}
