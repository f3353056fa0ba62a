/*
 * Pairs a card index with a message string.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseDeleteCardC2CDomain(
    val cardIndex: String,
    val message: String
)
