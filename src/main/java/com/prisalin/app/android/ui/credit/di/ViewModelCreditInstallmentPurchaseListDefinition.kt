/*
 * Koin definition that builds ViewModelCreditInstallmentPurchaseList from injected args plus one
 * dependency from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.purchaseList.ViewModelCreditInstallmentPurchaseList
import com.prisalin.app.android.ui.credit.installment.purchaseList.FragmentCreditInstallmentPurchaseListArgs
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun viewModelCreditInstallmentPurchaseListDefinition(): Definition<ViewModelCreditInstallmentPurchaseList> = fun Scope.(params): ViewModelCreditInstallmentPurchaseList {
    // Requires FragmentCreditInstallmentPurchaseListArgs first; any further injection parameters are
    // ignored here.
    val (args: FragmentCreditInstallmentPurchaseListArgs) = params
    // get() takes its type from the view model's second constructor parameter and is resolved
    // unqualified on each call.
    return ViewModelCreditInstallmentPurchaseList(args, get())
}
