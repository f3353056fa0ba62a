/*
 * Carries nullable image, logo, title and colour range data for a new card.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseNewCardC2CDomain(
    val imageId: String?,
    val logoId: String?,
    val title: String?,
    var colorRange: List<Int>?
)
