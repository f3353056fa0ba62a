/*
 * Koin definition function that assembles PresenterCreditOnBoarding from named bindings and
 * type-resolved use cases in the given scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.onBoarding.PresenterCreditOnBoarding
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CreditOnBoardingViewModel : Function2<Scope, ParametersHolder, PresenterCreditOnBoarding> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PresenterCreditOnBoarding {
        // main, io and firebase need named qualifiers; each get(null, null) resolves by the
        // constructor parameter's inferred type, with no qualifier or parameters.
        return PresenterCreditOnBoarding(
            main = scope.get(named("main")),
            io = scope.get(named("io")),
            useCaseStatusBarColorPublisher = scope.get(null, null),
            useCaseOnBoardingItems = scope.get(null, null),
            useCaseSubmitOnBoarding = scope.get(null, null),
            firebase = scope.get(named("firebase"))
        )
    }
}
