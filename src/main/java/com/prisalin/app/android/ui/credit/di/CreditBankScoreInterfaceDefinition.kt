/*
 * Koin definition that builds UseCaseWalletAcceptTacImpl from the scope's unqualified ApiDigiPay
 * and PinResultStream. The definition parameters are never read, so any values passed at lookup
 * are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import com.prisalin.app.android.domain.usecase.credit.tac.UseCaseWalletAcceptTacImpl
import tac.UseCaseWalletAcceptTac
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * The arity of 2 passed to Lambda matches invoke's two arguments, the scope and the parameters.
 */
internal object CreditBankScoreInterfaceDefinition : Lambda<UseCaseWalletAcceptTac>(2), Function2<Scope, ParametersHolder, UseCaseWalletAcceptTac> {
    /**
     * Bound as UseCaseWalletAcceptTac, so consumers must request that type, not
     * UseCaseWalletAcceptTacImpl, to reach this definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseWalletAcceptTac = UseCaseWalletAcceptTacImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
