/*
 * Pairs a list of installment contracts with a single ContractStatus value.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentContractGroupDomain(
    val contracts: List<ResponseInstallmentContractsDomain>,
    val status: ContractStatus
)
