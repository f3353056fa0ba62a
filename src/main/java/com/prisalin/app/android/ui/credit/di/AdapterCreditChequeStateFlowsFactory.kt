/*
 * Koin definition function that builds an AdapterCreditChequeStateFlows from a scope and a
 * parameter holder.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.cheque.stepFlows.views.AdapterCreditChequeStateFlows
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdapterCreditChequeStateFlowsFactory :
    Function2<Scope, ParametersHolder, AdapterCreditChequeStateFlows> {
    /**
     * Reads neither argument; each call constructs a new adapter with no constructor arguments.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AdapterCreditChequeStateFlows =
        AdapterCreditChequeStateFlows(
        )
}
