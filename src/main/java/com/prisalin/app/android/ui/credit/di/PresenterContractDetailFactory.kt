/*
 * Builds a PresenterContractDetail from the scope alone: two arguments from the definitions named
 * main and io, then one resolved by its inferred constructor type.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.detail.PresenterContractDetail
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterContractDetailFactory : Function2<Scope, ParametersHolder, PresenterContractDetail> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterContractDetail {
        return PresenterContractDetail(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
            scope.get()
        )
    }
}
