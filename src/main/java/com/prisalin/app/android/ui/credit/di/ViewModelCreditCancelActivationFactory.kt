/*
 * Builds a ViewModelCreditCancelActivation from two scope lookups whose types are inferred from
 * its constructor; injected parameters are ignored, so callers need pass none.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.steps.bottomsheetCancelActivation.ViewModelCreditCancelActivation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelCreditCancelActivationFactory :
        Function2<Scope, ParametersHolder, ViewModelCreditCancelActivation> {
    override fun invoke(scope: Scope, param: ParametersHolder): ViewModelCreditCancelActivation {
        return ViewModelCreditCancelActivation(
                scope.get(),
                scope.get()
        )
    }

}
