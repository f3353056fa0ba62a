/*
 * Koin definition function that gives CreditChequeSaveHost the CreditApi resolved from the scope
 * passed to it.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rv.CreditChequeSaveHost

object CreditChequeSaveHostDefinition :
    Function2<Scope, ParametersHolder, CreditChequeSaveHost> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditChequeSaveHost {
        // The lookup is by type alone, with no qualifier or parameters.
        return CreditChequeSaveHost(
            creditApi = scope.get<CreditApi>()
        )
    }
}
