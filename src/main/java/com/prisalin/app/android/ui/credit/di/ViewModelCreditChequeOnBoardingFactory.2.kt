/*
 * Builds a ViewModelCreditChequeOnBoarding from the caller's first injected parameter plus one
 * dependency resolved from the scope by its inferred constructor type.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.cheque.stepFlows.onBoarding.ViewModelCreditChequeOnBoarding
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelCreditChequeOnBoardingFactory : Function2<Scope, ParametersHolder, ViewModelCreditChequeOnBoarding> {
    override fun invoke(scope: Scope, param: ParametersHolder): ViewModelCreditChequeOnBoarding {
        return ViewModelCreditChequeOnBoarding(
            param.component1(),
            scope.get()
        )
    }
}
