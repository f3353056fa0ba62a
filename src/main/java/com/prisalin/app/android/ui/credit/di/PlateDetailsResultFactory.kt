/*
 * Koin definition function that builds a PlateDetailsResult around the CreditApi resolved from the
 * scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import creditstep.PlateDetailsResult
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlateDetailsResultFactory : Function2<Scope, ParametersHolder, PlateDetailsResult> {
    /**
     * Resolves the unqualified CreditApi and ignores params; if none is registered, get fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PlateDetailsResult =
        PlateDetailsResult(
            (scope.get(CreditApi::class, null, null)),
        )
}
