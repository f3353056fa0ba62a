package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.confirmation.PresenterInstallmentPaymentConfirmation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import io.reactivex.Scheduler
import ticket.BaseTicketUseCase
import purchase.InstallmentRepository

internal object PresenterInstallmentPaymentConfirmationDefinition : Lambda<PresenterInstallmentPaymentConfirmation>(2), Function2<Scope, ParametersHolder, PresenterInstallmentPaymentConfirmation> {
    /**
     * Both dispatchers share the Scheduler type, so only the "main" and "io" qualifiers
     * tell them apart. Swapping the qualifiers, or the argument order, swaps which dispatcher each
     * presenter slot gets.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PresenterInstallmentPaymentConfirmation = PresenterInstallmentPaymentConfirmation(scope.get<Scheduler>(named("main"), null),
                scope.get<Scheduler>(named("io"), null),
                scope.get<BaseTicketUseCase>(null, null),
                scope.get<InstallmentRepository>(null, null))
}
