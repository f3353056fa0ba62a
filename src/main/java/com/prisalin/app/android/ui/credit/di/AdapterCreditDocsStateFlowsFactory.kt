/*
 * Koin definition function that builds an AdapterCreditDocsStateFlows from a scope and a parameter
 * holder.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.upload.docsStepFlows.views.AdapterCreditDocsStateFlows
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdapterCreditDocsStateFlowsFactory :
    Function2<Scope, ParametersHolder, AdapterCreditDocsStateFlows> {
    /**
     * Neither argument is read; every invocation constructs a new adapter with an empty argument
     * list.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AdapterCreditDocsStateFlows =
        AdapterCreditDocsStateFlows(
        )
}
