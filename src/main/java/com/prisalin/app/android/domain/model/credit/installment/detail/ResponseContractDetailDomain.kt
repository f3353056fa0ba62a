/*
 * Wraps a ResultDomain together with the list of contract detail sections that the response
 * returns.
 */
package com.prisalin.app.android.domain.model.credit.installment.detail

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseContractDetailDomain(
    val result: ResultDomain,
    val contractDetailList: List<ContractDetailDomain>
)
