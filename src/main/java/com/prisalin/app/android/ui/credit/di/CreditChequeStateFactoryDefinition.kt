/*
 * Koin definition function that builds a CreditChequeStateFactory from a DialogErrorCreditArgs
 * given as parameter 0.
 */
package com.prisalin.app.android.ui.credit.di

import crediterror.CreditChequeStateFactory
import com.prisalin.app.android.ui.credit.dialogError.DialogErrorCreditArgs
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreditChequeStateFactoryDefinition :
    Function2<Scope, ParametersHolder, CreditChequeStateFactory> {
    /**
     * The scope is not consulted; if parameter 0 is missing, elementAt fails before the
     * constructor runs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditChequeStateFactory =
        CreditChequeStateFactory(
            (params.elementAt(0, DialogErrorCreditArgs::class)),
        )
}
