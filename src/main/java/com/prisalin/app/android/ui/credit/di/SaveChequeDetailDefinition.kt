/*
 * Creates the save cheque detail use case from two dependencies resolved by type, ignoring lookup
 * parameters.
 */
package com.prisalin.app.android.ui.credit.di

import chequedetail.UseCaseSaveChequeDetail
import com.prisalin.app.android.domain.usecase.credit.cheque.UseCaseSaveChequeDetailImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin single definition for the save cheque detail use case.
internal object SaveChequeDetailDefinition : (Scope, ParametersHolder) -> UseCaseSaveChequeDetail {
    override fun invoke(scope: Scope, parameter: ParametersHolder): UseCaseSaveChequeDetail {
        // Resolution fails here if either constructor type has no definition.
        return UseCaseSaveChequeDetailImpl(
            scope.get(),
            scope.get()
        )
    }
}
