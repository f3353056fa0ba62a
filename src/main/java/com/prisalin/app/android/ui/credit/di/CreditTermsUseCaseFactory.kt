/*
 * Koin definition function that builds a CreditTermsUseCase around the CreditApi resolved from the
 * scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import vv.CreditTermsUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditTermsUseCaseFactory : Function2<Scope, ParametersHolder, CreditTermsUseCase> {
    /**
     * Looks up CreditApi with no qualifier; params are ignored, and the lookup fails if none is
     * registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditTermsUseCase =
        CreditTermsUseCase(
            (scope.get(CreditApi::class, null, null)),
        )
}
