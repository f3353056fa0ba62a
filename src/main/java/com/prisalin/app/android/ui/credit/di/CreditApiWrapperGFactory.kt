/*
 * Koin definition function that resolves CreditApi from the given scope and passes it into
 * CreditApiWrapperG.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pv.CreditApiWrapperG

object CreditApiWrapperGFactory : Function2<Scope, ParametersHolder, CreditApiWrapperG> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditApiWrapperG {
        // If no CreditApi is bound, resolution fails inside scope.get.
        return CreditApiWrapperG(
            creditApi = scope.get<CreditApi>()
        )
    }
}
