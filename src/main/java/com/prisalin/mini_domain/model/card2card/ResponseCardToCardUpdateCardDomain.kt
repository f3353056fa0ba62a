/*
 * Pairs one CardItemsDomain card with a message string in a single result value.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardUpdateCardDomain(
    val cardInfo: CardItemsDomain,
    val message: String
)
