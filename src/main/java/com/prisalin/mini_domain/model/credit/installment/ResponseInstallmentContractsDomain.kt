/*
 * Describes one installment contract by tracking code, with its installment groups, status, and
 * total and remaining debt.
 */
package com.prisalin.mini_domain.model.credit.installment

/**
 * Only hintMessage and payableInstallment accept null.
 */
data class ResponseInstallmentContractsDomain(
    val contractTrackingCode: String,
    val installmentGroups: List<ResponseInstallmentInstallmentGroupsDomain>,
    val debtAmount: Long,
    val remainingDebtAmount: Long,
    val status: ContractStatus,
    val hintMessage: String?,
    val payableInstallment: ResponseInstallmentInstallmentsDomain?
)
