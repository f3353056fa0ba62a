/*
 * Koin definition that exposes UseCaseCreditScoreWalletBankImpl as UseCaseCreditScoreWalletBank,
 * built from two lookups resolved by type and a third qualified as IMAGE_URL; each call constructs
 * a new instance.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditScoreWalletBankImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import wi.UseCaseCreditScoreWalletBank

object UseCaseCreditScoreWalletBankProvider : (Scope, ParametersHolder) -> UseCaseCreditScoreWalletBank {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditScoreWalletBank {
        return UseCaseCreditScoreWalletBankImpl(
                scope.get(),
                scope.get(),
                scope.get(named("IMAGE_URL"))
        )
    }
}
