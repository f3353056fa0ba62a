/*
 * Koin definition function that builds UseCaseCreditWalletFundProviderCodeImpl from three
 * positional dependencies in the scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditWalletFundProviderCodeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import wi.UseCaseCreditWalletFundProviderCode

object CreditWalletFundProviderCodeUseCase :
    Function2<Scope, ParametersHolder, UseCaseCreditWalletFundProviderCode> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UseCaseCreditWalletFundProviderCode {
        // The first and third arguments resolve by the constructor's inferred parameter types. The
        // middle one is the String bound under IMAGE_URL.
        return UseCaseCreditWalletFundProviderCodeImpl(
            scope.get(null, null),
            scope.get<String>(named("IMAGE_URL")),
            scope.get(null, null)
        )
    }
}
