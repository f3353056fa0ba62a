/*
 * Koin definition function that builds PresenterCreditWalletRegistrationSteps from the scope,
 * taking main, io and firebase by name and eight use cases by type.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.steps.PresenterCreditWalletRegistrationSteps
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CreditWalletRegistrationStepsViewModel :
    Function2<Scope, ParametersHolder, PresenterCreditWalletRegistrationSteps> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PresenterCreditWalletRegistrationSteps {
        // Each get(null, null) infers its type from the named constructor parameter it fills. Only
        // named qualifiers, as on main, io and firebase, let one type have more than one binding.
        return PresenterCreditWalletRegistrationSteps(
            main = scope.get(named("main")),
            io = scope.get(named("io")),
            useCaseCreditActivationFetch = scope.get(null, null),
            useCaseStatusBarColorPublisher = scope.get(null, null),
            useCaseActivateCreditProfile = scope.get(null, null),
            useCaseCreditScoreWalletDigiPay = scope.get(null, null),
            useCaseTacReadAcceptLocal = scope.get(null, null),
            useCaseInquiryCreditScore = scope.get(null, null),
            useCaseChequeDetail = scope.get(null, null),
            useCaseCreditChequeStepFlows = scope.get(null, null),
            firebase = scope.get(named("firebase"))
        )
    }
}
