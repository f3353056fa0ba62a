/*
 * Koin definition function that constructs CreditChequeDataHolder with the CreditApi bound in the
 * scope it is invoked with.
 */
package com.prisalin.app.android.ui.credit.di

import cv.CreditApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tv.CreditChequeDataHolder

object CreditChequeDataHolderDefinition :
    Function2<Scope, ParametersHolder, CreditChequeDataHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreditChequeDataHolder {
        // The named argument ties the resolved CreditApi to the creditApi parameter.
        return CreditChequeDataHolder(
            creditApi = scope.get<CreditApi>()
        )
    }
}
