/*
 * Koin definition function that builds a CreditStepUseCase around the CreditApi resolved from the
 * scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import pv.CreditStepUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditStepUseCaseFactory : Function2<Scope, ParametersHolder, CreditStepUseCase> {
    /**
     * Resolves the unqualified CreditApi; params are unused, and get fails if none is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditStepUseCase =
        CreditStepUseCase(
            (scope.get(CreditApi::class, null, null)),
        )
}
