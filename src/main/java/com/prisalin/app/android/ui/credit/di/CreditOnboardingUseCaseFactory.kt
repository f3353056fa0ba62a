/*
 * Koin definition function that builds a CreditOnboardingUseCase around the CreditApi resolved
 * from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import qv.CreditOnboardingUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditOnboardingUseCaseFactory : Function2<Scope, ParametersHolder, CreditOnboardingUseCase> {
    /**
     * Resolves CreditApi without a qualifier and ignores params; if none is registered, resolution
     * fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditOnboardingUseCase =
        CreditOnboardingUseCase(
            (scope.get(CreditApi::class, null, null)),
        )
}
