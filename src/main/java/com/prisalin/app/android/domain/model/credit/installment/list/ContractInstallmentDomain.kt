/*
 * One installment of a contract, with its amount, net and penalty amounts, date, sequence number,
 * badge, pay status and tracking code.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

data class ContractInstallmentDomain(
    val amount: Long,
    val date: Long,
    val number: Int,
    val title: String,
    val badge: ContractBadgeDomain,
    val payStatus: InstallmentPayStatusDomain,
    val trackingCode: String,
    val netAmount: Long,
    val penaltyAmount: Long
)
