/*
 * Builds a ViewModelMainChequeOwner from the caller's first injected parameter, then three
 * dependencies resolved from the scope by their inferred constructor types, in constructor order.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.main.ViewModelMainChequeOwner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelMainChequeOwnerFactory :
    Function2<Scope, ParametersHolder, ViewModelMainChequeOwner> {
    override fun invoke(scope: Scope, param: ParametersHolder): ViewModelMainChequeOwner {
        return ViewModelMainChequeOwner(
            param.component1(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
