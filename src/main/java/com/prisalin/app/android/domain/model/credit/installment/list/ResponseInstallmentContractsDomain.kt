/*
 * Groups one installment contracts response: its result, a summary header and message, the
 * contract summary items and a list of optional action items.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseInstallmentContractsDomain(
    val result:ResultDomain,
    val contractInfoHeader:ContractSummaryHeaderDomain,
    val contractSummaryMessage:ContractSummaryMessageDomain,
    val contractSummariesItem:List<ContractSummariesItemDomain>,
    val optionalItems:List<ResponseOptioalItemsDomain>
)
