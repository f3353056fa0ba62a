/*
 * Koin definition function that wraps the scope's CreditApi binding in a new CreditApiWrapperF on
 * each call.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pv.CreditApiWrapperF

object CreditApiWrapperFFactory : Function2<Scope, ParametersHolder, CreditApiWrapperF> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditApiWrapperF {
        // The CreditApi lookup uses no qualifier, so it takes the plain type binding.
        return CreditApiWrapperF(
            creditApi = scope.get<CreditApi>()
        )
    }
}
