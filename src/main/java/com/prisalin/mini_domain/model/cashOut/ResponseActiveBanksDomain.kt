/*
 * Bank list wrapped as a DomainModel; banks defaults to empty, never null.
 */
package com.prisalin.mini_domain.model.cashOut

import com.prisalin.mini_domain.common.DomainModel

data class ResponseActiveBanksDomain(
    val banks: List<ResponseGetBanksItemDomain> = emptyList()
) : DomainModel
