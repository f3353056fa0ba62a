/*
 * Koin definition that builds UseCaseWalletTac as a UseCaseWalletTacImpl from ApiDigiPay,
 * PinResultStream and the "TAC_URL" String.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.tac.UseCaseWalletTacImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay
import tac.UseCaseWalletTac

internal object UseCaseWalletTacDefinition : Lambda<UseCaseWalletTac>(2), Function2<Scope, ParametersHolder, UseCaseWalletTac> {
    /**
     * The String is found by type plus named qualifier, so it needs a binding declared as
     * named("TAC_URL"); it goes third, after PinResultStream.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseWalletTac = UseCaseWalletTacImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null),
                scope.get(String::class, named("TAC_URL"), null))
}
