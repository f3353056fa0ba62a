/*
 * Update request for the card at cardIndex, with an optional alias and a pinned flag.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestCardToCardUpdateCardDomain(
    val cardIndex: String,
    val alias: String?,
    val pinned: Boolean
)
