/*
 * Creates the cheque detail use case from five values resolved in the given Koin scope, ignoring
 * the parameters holder.
 */
package com.prisalin.app.android.ui.credit.di

import hi.UseCaseChequeDetail
import com.prisalin.app.android.domain.usecase.credit.cheque.UseCaseChequeDetailImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin single definition for the cheque detail use case.
internal object ChequeDetailDefinition : (Scope, ParametersHolder) -> UseCaseChequeDetail {
    override fun invoke(scope: Scope, parameter: ParametersHolder): UseCaseChequeDetail {
        // Argument order must match the constructor, and the three named lookups fail at
        // resolution unless definitions with those qualifiers are registered.
        return UseCaseChequeDetailImpl(
            scope.get(),
            scope.get(named("IMAGE_URL")),
            scope.get(named("IMAGE_CREDIT_URL")),
            scope.get(named("TAC_URL")),
            scope.get()
        )
    }
}
