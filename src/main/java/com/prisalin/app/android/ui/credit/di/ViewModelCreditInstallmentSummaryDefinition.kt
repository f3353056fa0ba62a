/*
 * Koin definition that builds ViewModelCreditInstallmentSummary from injected args only; no scope
 * lookups are made.
 */
package com.prisalin.app.android.ui.credit.di

import installmentsummary.CreditInstallmentSummaryArgs
import installmentsummary.ViewModelCreditInstallmentSummary
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun viewModelCreditInstallmentSummaryDefinition(): Definition<ViewModelCreditInstallmentSummary> = fun Scope.(params): ViewModelCreditInstallmentSummary {
    // The first injection parameter must be CreditInstallmentSummaryArgs; extra parameters are
    // ignored.
    val (args: CreditInstallmentSummaryArgs) = params
    return ViewModelCreditInstallmentSummary(args)
}
