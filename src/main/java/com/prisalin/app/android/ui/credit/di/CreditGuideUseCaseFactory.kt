/*
 * Koin definition function that builds a CreditGuideUseCase around the CreditApi taken from the
 * scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import vv.CreditGuideUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditGuideUseCaseFactory : Function2<Scope, ParametersHolder, CreditGuideUseCase> {
    /**
     * Looks up CreditApi with no qualifier or parameters; if none is registered, get fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditGuideUseCase =
        CreditGuideUseCase(
            (scope.get(CreditApi::class, null, null)),
        )
}
