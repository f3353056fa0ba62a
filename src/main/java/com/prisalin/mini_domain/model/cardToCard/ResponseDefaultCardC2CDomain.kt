/*
 * Holds display fields for a default card, all nullable, and only colorRange can be reassigned.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseDefaultCardC2CDomain(
    val imageId: String?,
    val logoId: String?,
    val title: String?,
    var colorRange: List<Int>?
)
