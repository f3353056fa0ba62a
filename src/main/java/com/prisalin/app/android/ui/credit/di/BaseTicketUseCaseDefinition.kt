/*
 * Koin definition that builds UseCaseGenerateTicketInstallmentImpl, typed as BaseTicketUseCase. It
 * resolves ApiDigiPay and PinResultStream from the scope without qualifiers and ignores the
 * definition parameters.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.confirmation.UseCaseGenerateTicketInstallmentImpl
import org.koin.core.parameter.ParametersHolder
import ticket.BaseTicketUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

internal object BaseTicketUseCaseDefinition : Lambda<BaseTicketUseCase>(2), Function2<Scope, ParametersHolder, BaseTicketUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): BaseTicketUseCase = UseCaseGenerateTicketInstallmentImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
