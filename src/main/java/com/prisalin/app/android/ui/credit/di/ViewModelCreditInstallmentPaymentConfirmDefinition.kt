/*
 * Koin definition that builds ViewModelCreditInstallmentPaymentConfirm from injected args, one
 * unqualified dependency and three dependencies picked by qualifier.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.paymentDetails.ViewModelCreditInstallmentPaymentConfirm
import installmentconfirm.CreditInstallmentPaymentConfirmArgs
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

fun viewModelCreditInstallmentPaymentConfirmDefinition(): Definition<ViewModelCreditInstallmentPaymentConfirm> = fun Scope.(params): ViewModelCreditInstallmentPaymentConfirm {
    val (args: CreditInstallmentPaymentConfirmArgs) = params
    // Each get() infers its type from its constructor position, so reordering these arguments
    // changes which type is requested; the last three need bindings named "firebase", "insider"
    // and "adtrace".
    return ViewModelCreditInstallmentPaymentConfirm(
        args,
        get(),
        get(qualifier = named("firebase")),
        get(qualifier = named("insider")),
        get(qualifier = named("adtrace"))
    )
}
