/*
 * Carries a description and two URL strings, and is typed as a DomainModel.
 */
package com.prisalin.mini_domain.model.cashOut

import com.prisalin.mini_domain.common.DomainModel

data class ResponseRegisterCardCashOutDomain(
    val description: String,
    val tacUrl: String,
    val detailUrl: String
) : DomainModel
