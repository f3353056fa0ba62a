/*
 * Immutable domain record of one card, holding its display, owner, expiry and pinning details.
 */
package com.prisalin.app.android.domain.model.card

/**
 * Only isLoading has a default (false), so every other field must be passed.
 */
data class CardsItemDomain(
    val pinned: Boolean,
    val imageIdPattern: String?,
    val imageId: String?,
    val ownerName: String?,
    val colorRange: List<Int>,
    val prefix: String,
    val alias: String?,
    val expireDate: String?,
    val bankName: String,
    val postfix: String,
    val cardIndex: String,
    val requestDate: Long,
    val pinnedValue: Long?,
    val pan: String?,
    val isLoading: Boolean = false
)
