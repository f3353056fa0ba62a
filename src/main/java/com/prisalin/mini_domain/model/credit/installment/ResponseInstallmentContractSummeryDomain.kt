/*
 * Aggregates a header, contract groups, two nullable messages and two Boolean flags.
 */
package com.prisalin.mini_domain.model.credit.installment

/**
 * Only the two message fields accept null.
 */
data class ResponseInstallmentContractSummeryDomain(
    val header: ResponseInstallmentHeaderDomain,
    val contractsGroup: List<ResponseInstallmentContractGroupDomain>,
    val headerMessage: ResponseInstallmentHeaderMessageDomain?,
    val bodyMessage: ResponseInstallmentBodyMessageDomain?,
    val payable: Boolean,
    val isMultiContractSupport: Boolean,
)
