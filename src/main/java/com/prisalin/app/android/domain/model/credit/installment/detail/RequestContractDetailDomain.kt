/*
 * Request parameters for contract detail: the contract id and a numeric fund provider code.
 */
package com.prisalin.app.android.domain.model.credit.installment.detail

data class RequestContractDetailDomain(
    val contractId: String,
    val fundProviderCode: Int
)
