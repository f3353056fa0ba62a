/*
 * Builds UseCaseCreditScoreWalletDigiPayImpl for Koin and returns it as
 * UseCaseCreditScoreWalletDigiPay; its arguments are two unqualified scope lookups followed by the
 * IMAGE_URL named binding, matched by constructor position.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.wallet.UseCaseCreditScoreWalletDigiPayImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import wi.UseCaseCreditScoreWalletDigiPay

object UseCaseCreditScoreWalletDigiPayProvider : (Scope, ParametersHolder) -> UseCaseCreditScoreWalletDigiPay {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditScoreWalletDigiPay {
        return UseCaseCreditScoreWalletDigiPayImpl(
                scope.get(),
                scope.get(),
                scope.get(named("IMAGE_URL"))
        )
    }
}
