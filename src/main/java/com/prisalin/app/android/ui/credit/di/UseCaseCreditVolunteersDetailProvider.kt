/*
 * Koin definition that returns UseCaseCreditVolunteersDetailImpl as UseCaseCreditVolunteersDetail,
 * with both constructor arguments resolved from the scope by type and no qualifiers or runtime
 * parameters.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditVolunteersDetailImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wi.UseCaseCreditVolunteersDetail

object UseCaseCreditVolunteersDetailProvider : (Scope, ParametersHolder) -> UseCaseCreditVolunteersDetail {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditVolunteersDetail {
        return UseCaseCreditVolunteersDetailImpl(
                scope.get(),
                scope.get()
        )
    }
}
