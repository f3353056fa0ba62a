/*
 * Immutable value model of a saved card, holding owner, bank, number prefix and postfix, expiry,
 * colors and pin data; both image ids may be null.
 */
package com.prisalin.mini_domain.model.cashOut

data class ResponseCardsItemDomain(
    val pinned: Boolean,
    val imageIdPattern: String?,
    val imageId: String?,
    val cardOwner: String,
    val colorRange: List<Int>,
    val prefix: String,
    val alias: String,
    val expireDate: String,
    val bankName: String,
    val postfix: String,
    val cardIndex: String,
    val requestDate: Long,
    val pinnedValue: Long,
)
