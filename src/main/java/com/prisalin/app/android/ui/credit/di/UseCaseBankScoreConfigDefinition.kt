package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.nationalCode.UseCaseBankScoreConfigImpl
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import nationalcode.UseCaseBankScoreConfig
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

internal object UseCaseBankScoreConfigDefinition : Lambda<UseCaseBankScoreConfig>(2), Function2<Scope, ParametersHolder, UseCaseBankScoreConfig> {
    /**
     * Builds the bank-score config use case from the graph's ApiDigiPay and PinResultStream; if
     * either has no definition, this resolution throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseBankScoreConfig = UseCaseBankScoreConfigImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
