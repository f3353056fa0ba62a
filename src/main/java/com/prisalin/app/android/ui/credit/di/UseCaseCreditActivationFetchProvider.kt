/*
 * Builds UseCaseCreditActivationFetchImpl as UseCaseCreditActivationFetch from two type-resolved
 * lookups, then lookups qualified IMAGE_CREDIT_URL, TAC_URL and IMAGE_URL.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.activation.UseCaseCreditActivationFetchImpl
import gi.UseCaseCreditActivationFetch
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object UseCaseCreditActivationFetchProvider : (Scope, ParametersHolder) -> UseCaseCreditActivationFetch {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditActivationFetch {
        return UseCaseCreditActivationFetchImpl(
                scope.get(),
                scope.get(),
                scope.get(named("IMAGE_CREDIT_URL")),
                scope.get(named("TAC_URL")),
                scope.get(named("IMAGE_URL"))
        )
    }
}
