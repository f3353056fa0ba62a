/*
 * Koin definition that builds ViewModelInstallmentLists from injected CreditInstallmentListArgs
 * and one dependency resolved from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.list.ViewModelInstallmentLists
import installmentlist.CreditInstallmentListArgs
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun viewModelInstallmentListsDefinition(): Definition<ViewModelInstallmentLists> = fun Scope.(params): ViewModelInstallmentLists {
    val (args: CreditInstallmentListArgs) = params
    // get() infers its type from the view model's second constructor parameter.
    return ViewModelInstallmentLists(args, get())
}
