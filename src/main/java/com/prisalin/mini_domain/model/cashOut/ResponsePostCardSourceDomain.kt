/*
 * Wraps a list of card items, and equality compares the list contents.
 */
package com.prisalin.mini_domain.model.cashOut

data class ResponsePostCardSourceDomain(
    val cards: List<ResponseCardsItemDomain>
)
