/*
 * Lists active banks with an optional maxTimeout, which callers must handle when null.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardActiveBanksDomain(
    val maxTimeout: Long?,
    val banks: List<ActiveBanksItemDomain>
)
