/*
 * Pairs a result and a message with a list of contract summaries; every field is nullable.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.list

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseInstallmentContractsDomain(
    val result: ResultDomain?,
    val contractSummaries: List<ContractSummariesItemDomain>?,
    val message: String?
)
