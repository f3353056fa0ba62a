/*
 * Immutable value grouping a fund provider code with debit, installment count and balance.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

data class ContractSummaryHeaderDomain(
    val fundProvider:Int,
    val debit:Long,
    val installmentCount:Int,
    val balance:Long
)
