/*
 * Builds a PresenterChequeRelationData entirely from the scope and takes no injected parameters;
 * the first, second and last of its eight arguments come from named definitions.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.cheque.relation.PresenterChequeRelationData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterChequeRelationDataFactory : Function2<Scope, ParametersHolder, PresenterChequeRelationData> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterChequeRelationData {
        // Each unqualified get infers its type from the matching constructor position, so
        // reordering the constructor changes what is resolved.
        return PresenterChequeRelationData(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(qualifier = named("firebase"))
        )
    }
}
