/*
 * Koin definition that builds ViewModelCreditInstallmentAmount from caller-supplied args plus two
 * scope lookups.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.payment.ViewModelCreditInstallmentAmount
import installmentamount.CreditInstallmentAmountArgs
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun viewModelCreditInstallmentAmountDefinition(): Definition<ViewModelCreditInstallmentAmount> = fun Scope.(params): ViewModelCreditInstallmentAmount {
    // Destructuring takes the first injection parameter as CreditInstallmentAmountArgs; with no
    // parameters passed, resolution fails.
    val (args: CreditInstallmentAmountArgs) = params
    return ViewModelCreditInstallmentAmount(args, get(), get())
}
