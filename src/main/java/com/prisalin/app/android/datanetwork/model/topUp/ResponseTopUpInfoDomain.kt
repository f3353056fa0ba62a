/*
 * Domain-layer counterpart of ResponseTopUpInfo with read-only fields, a ResultDomain result and
 * TopUpInfosItemDomain entries.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.topUp.TopUpInfosItemDomain

/**
 * Only result has to be supplied; the list defaults to empty and each amount value to null.
 */
data class ResponseTopUpInfoDomain(
        val result: ResultDomain,
        val topUpInfoDomains: List<TopUpInfosItemDomain> = emptyList(),
        val defaultChargePackage: Long? = null,
        val maxAmount: Long? = null,
        val minAmount: Long? = null,
        val amountFactor: Long? = null
)
