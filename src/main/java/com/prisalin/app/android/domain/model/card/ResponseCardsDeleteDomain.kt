/*
 * Immutable domain value pairing a card index, held as a String, with a message.
 */
package com.prisalin.app.android.domain.model.card

data class ResponseCardsDeleteDomain(
    val cardIndex: String,
    val message: String
)
