package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import com.prisalin.app.android.domain.usecase.credit.tac.UseCaseWalletAcceptTacImpl as CreditBankScoreImpl
import tac.UseCaseWalletAcceptTac as CreditBankScoreInterface
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay as ApiService

internal object CreditBankScoreInterfaceDefinition : Lambda<CreditBankScoreInterface>(2), Function2<Scope, ParametersHolder, CreditBankScoreInterface> {
    /**
     * Bound as CreditBankScoreInterface, so consumers must request that type, not
     * CreditBankScoreImpl, to reach this definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CreditBankScoreInterface = CreditBankScoreImpl(scope.get(ApiService::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
