/*
 * Builds UseCaseCreditChequeStepFlowsImpl as UseCaseCreditChequeStepFlows with the same
 * five-lookup shape as the activation fetch provider.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditChequeStepFlowsImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import wi.UseCaseCreditChequeStepFlows

object UseCaseCreditChequeStepFlowsProvider : (Scope, ParametersHolder) -> UseCaseCreditChequeStepFlows {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditChequeStepFlows {
        return UseCaseCreditChequeStepFlowsImpl(
                scope.get(),
                scope.get(),
                scope.get(named("IMAGE_CREDIT_URL")),
                scope.get(named("TAC_URL")),
                scope.get(named("IMAGE_URL"))
        )
    }
}
