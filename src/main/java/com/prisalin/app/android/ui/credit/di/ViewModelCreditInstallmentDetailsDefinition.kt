/*
 * Koin definition that builds ViewModelCreditInstallmentDetails from the args passed at injection,
 * resolving nothing from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import installmentdetails.CreditInstallmentDetailsArgs
import installmentdetails.ViewModelCreditInstallmentDetails
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun viewModelCreditInstallmentDetailsDefinition(): Definition<ViewModelCreditInstallmentDetails> = fun Scope.(params): ViewModelCreditInstallmentDetails {
    // The first injection parameter must be CreditInstallmentDetailsArgs; any further parameters
    // are ignored.
    val (args: CreditInstallmentDetailsArgs) = params
    return ViewModelCreditInstallmentDetails(args)
}
