package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditVolunteersDetailImpl
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import wi.UseCaseCreditVolunteersDetail

object UseCaseCreditVolunteersDetailProvider : (Scope, a_2) -> UseCaseCreditVolunteersDetail {

    override fun invoke(scope: Scope, it: a_2): UseCaseCreditVolunteersDetail {
        // Both arguments resolve by declared type alone. An unbound type fails only when this
        // runs.
        return UseCaseCreditVolunteersDetailImpl(
                scope.get(),
                scope.get()
        )
    }
}
