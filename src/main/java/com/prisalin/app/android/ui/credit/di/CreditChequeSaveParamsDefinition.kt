/*
 * Koin definition function that creates CreditChequeSaveParams from the CreditApi found in the
 * supplied scope.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tv.CreditChequeSaveParams

object CreditChequeSaveParamsDefinition :
    Function2<Scope, ParametersHolder, CreditChequeSaveParams> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditChequeSaveParams {
        // The CreditApi is resolved on each invoke, not held by this object.
        return CreditChequeSaveParams(
            creditApi = scope.get<CreditApi>()
        )
    }
}
