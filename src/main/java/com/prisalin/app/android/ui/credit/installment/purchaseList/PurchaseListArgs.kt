package com.prisalin.app.android.ui.credit.installment.purchaseList

/** The purchase list's arguments as its view model reads them: all the credit's purchases unless a contract is named. */
fun FragmentCreditInstallmentPurchaseListArgs.isAllPurchases() = contract == null

fun FragmentCreditInstallmentPurchaseListArgs.getCredit() = credit

fun FragmentCreditInstallmentPurchaseListArgs.getContract() = contract!!
