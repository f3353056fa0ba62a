/*
 * Wraps a list of CardItemsDomain entries; nothing prevents the list from being empty.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseSourceCardsListDomain(
    val cards: List<CardItemsDomain>
)
