package com.prisalin.mini_domain.model.card2card

/**
 * Only isLoading has a default. Nullable fields still have to be passed.
 */
data class CardItemsDomain(
    val pinned: Boolean, // pinned status
    val imageIdPattern: String?,
    val imageId: String?,
    val ownerName: String?, // card owner
    val colorRange: List<Int>,
    val prefix: String,
    val alias: String?,
    val expireDate: String?, // card expire date
    val bankName: String,
    val postfix: String,
    val cardIndex: String,
    val requestDate: Long,
    val pinnedValue: Long?, // pinned number value
    val isLoading: Boolean = false

)
