/*
 * Describes one plan: money amounts as Long, percentages as Double, installment count as Short,
 * plus display settings and titled groups.
 */
package com.prisalin.app.android.domain.model.credit.plan

data class FundProviderPlanDomain(
    val uuid: String,
    val creditAmount: Long,
    val installmentAmount: Long,
    val prepaymentAmount: Long,
    val payableAmount: Long,
    val prepaymentPercentage: Double,
    val interestPercentage: Double,
    val installmentCount: Short,
    val chequeAmount: Long,
    val creditAmountLabel: String,
    val description: String,
    val display: DisplayDomain,
    val groupsHeaderTitle: String,
    val groups: List<ResponseGroupDtoDomain>
)
