/*
 * Koin definition that builds a NationalCodeUseCase from the caller's parameters and the scope's
 * CreditNationalCodeRemote.
 */
package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sl.NationalCodeArgs
import sl.NationalCodeUseCase
import uv.CreditNationalCodeRemote

internal object NationalCodeUseCaseDefinition : Function2<Scope, ParametersHolder, NationalCodeUseCase> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): NationalCodeUseCase {
        // component1 reads the first parameter passed at injection. If the caller passes nothing,
        // or the first value isn't NationalCodeArgs, Koin throws on lookup.
        return NationalCodeUseCase(
            args = parameterHolder.component1<NationalCodeArgs>(), //Parameter Injection
            nationalCodeRemote = scope.get<CreditNationalCodeRemote>()
        )
    }
}
