/*
 * Holds one installment contract summary: amounts, payment counts, dates and status. Only
 * remainAmount, the two date strings and purchaseDate are mutable.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.list

data class ContractSummariesItemDomain(
    val endDate: Long?,
    val count: Int,
    val fundProviderCode: Int?,
    val trackingCode: String?,
    val paidCount: Int,
    val paidAmount: Int,
    val prepayment: Int?,
    val startDate: Long?,
    val purchaseAmount: Int?,
    val status: ContractStatusDomain?,
    val title: String,
    val imageId: String,
    val overdueCount: Int,
    var remainAmount: Int,
    var startDateStr: String,
    var endDateStr: String,
    var purchaseDate: Long
)
