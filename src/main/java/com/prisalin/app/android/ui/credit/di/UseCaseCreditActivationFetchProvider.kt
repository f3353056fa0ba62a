package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.activation.UseCaseCreditActivationFetchImpl
import gi.UseCaseCreditActivationFetch
import ij0.a_2
import jj0.b_2
import org.koin.core.scope.Scope

object UseCaseCreditActivationFetchProvider : (Scope, a_2) -> UseCaseCreditActivationFetch {

    override fun invoke(scope: Scope, it: a_2): UseCaseCreditActivationFetch {
        // The three named bindings fill the last three arguments in this order. A swap still
        // compiles when their types match.
        return UseCaseCreditActivationFetchImpl(
                scope.get(),
                scope.get(),
                scope.get(b_2.b("IMAGE_CREDIT_URL")),
                scope.get(b_2.b("TAC_URL")),
                scope.get(b_2.b("IMAGE_URL"))
        )
    }
}
