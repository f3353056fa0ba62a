/*
 * Koin definition function that builds a CreditApiWrapperD around the CreditApi resolved from the
 * calling scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pv.CreditApiWrapperD

object CreditApiWrapperDFactory : Function2<Scope, ParametersHolder, CreditApiWrapperD> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditApiWrapperD {
        // If the scope has no CreditApi binding, scope.get throws here.
        return CreditApiWrapperD(
            creditApi = scope.get<CreditApi>()
        )
    }
}
