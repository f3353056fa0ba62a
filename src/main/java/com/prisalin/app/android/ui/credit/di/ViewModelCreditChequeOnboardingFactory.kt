/*
 * Koin definition function that builds a ViewModelCreditChequeOnboarding from a
 * NavModelCreditChequeDetail call parameter and a CreditOnboardingHost resolved from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.cheque.onboarding.ViewModelCreditChequeOnboarding
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import credithost.CreditOnboardingHost
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelCreditChequeOnboardingFactory :
    Function2<Scope, ParametersHolder, ViewModelCreditChequeOnboarding> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelCreditChequeOnboarding {
        // The parameter is read before the host is resolved
        val detail: NavModelCreditChequeDetail = params.elementAt(0, NavModelCreditChequeDetail::class)
        // The constructor takes the host first and the detail second, the reverse of the lookup
        // order; because of that early read, a missing detail fails before any host lookup.
        return ViewModelCreditChequeOnboarding(
            (scope.get(CreditOnboardingHost::class, null, null)),
            detail,
        )
    }
}
