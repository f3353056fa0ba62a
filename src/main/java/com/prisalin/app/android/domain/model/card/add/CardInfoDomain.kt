/*
 * Immutable card record whose thirteen fields are all nullable with no defaults, so callers must
 * pass every value, using null where it is unknown.
 */
package com.prisalin.app.android.domain.model.card.add

data class CardInfoDomain(
    val bankCode: String?,
    val pinned: Boolean?,
    val pinnedValue: Long?,
    val imageId: String?,
    val colorRange: List<Int>?,
    val prefix: String?,
    val cardOwner: String?,
    val bankName: String?,
    val cardIndex: String?,
    val requestDate: Long?,
    val alias: String?,
    val expireDate: String?,
    val postfix: String?
)
