/*
 * Koin definition function that builds a CreditInstalmentUseCase around the CreditApi resolved
 * from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import sv.CreditInstalmentUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditInstalmentUseCaseFactory : Function2<Scope, ParametersHolder, CreditInstalmentUseCase> {
    /**
     * Uses the unqualified CreditApi and ignores params; if none is registered, get fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditInstalmentUseCase =
        CreditInstalmentUseCase(
            (scope.get(CreditApi::class, null, null)),
        )
}
