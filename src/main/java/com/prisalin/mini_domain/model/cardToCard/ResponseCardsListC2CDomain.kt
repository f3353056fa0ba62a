/*
 * Groups an optional list of card items with a new card and a default card; those two are mutable
 * and start as null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCardsListC2CDomain(
    val responseCardC2CS: List<ResponseCardItemsC2CDomain>? = null,
    var newCard: ResponseNewCardC2CDomain? = null,
    var defaultCard: ResponseDefaultCardC2CDomain? = null
)
