/*
 * Wraps a CardItemsDomain list, with the same shape as ResponseSourceCardsListDomain but as a
 * separate type.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseTargetCardsListDomain(
    val cards: List<CardItemsDomain>
)
