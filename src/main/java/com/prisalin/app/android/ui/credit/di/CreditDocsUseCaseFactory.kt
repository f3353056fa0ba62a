/*
 * Koin definition function that builds a CreditDocsUseCase around the CreditApi resolved from the
 * scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import qv.CreditDocsUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditDocsUseCaseFactory : Function2<Scope, ParametersHolder, CreditDocsUseCase> {
    /**
     * Resolves the unqualified CreditApi; if none is registered, get fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditDocsUseCase =
        CreditDocsUseCase(
            (scope.get(CreditApi::class, null, null)),
        )
}
