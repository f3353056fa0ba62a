/*
 * Result of deleting a card: its index, kept as a String, plus a message.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardDeleteCardDomain(
    val cardIndex: String,
    val message: String
)
