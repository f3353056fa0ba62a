/*
 * Domain request that sets a card's alias, which may be null, and its pinned state.
 */
package com.prisalin.app.android.domain.model.card

data class RequestCardsUpdateDomain(
    val cardIndex: String,
    val alias: String?,
    val pinned: Boolean
)
