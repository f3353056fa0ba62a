/*
 * Immutable domain value pairing one CardsItemDomain with a message string.
 */
package com.prisalin.app.android.domain.model.card

data class ResponseCardsUpdateDomain(
    val cardInfo: CardsItemDomain,
    val message: String
)
