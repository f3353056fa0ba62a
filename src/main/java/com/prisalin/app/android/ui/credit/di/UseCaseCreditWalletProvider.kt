/*
 * Builds UseCaseCreditWalletImpl as UseCaseCreditWallet; unlike the other qualified providers
 * here, the IMAGE_URL and TAC_URL lookups sit in the middle, between two type-resolved ones.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditWalletImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import wi.UseCaseCreditWallet

object UseCaseCreditWalletProvider : (Scope, ParametersHolder) -> UseCaseCreditWallet {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditWallet {
        return UseCaseCreditWalletImpl(
                scope.get(),
                scope.get(named("IMAGE_URL")),
                scope.get(named("TAC_URL")),
                scope.get()
        )
    }
}
