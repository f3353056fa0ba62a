/*
 * Holds a badge's colors, message and value; every field may be null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseBadgeC2CDomain(
    val backgroundColor: String?,
    val borderColor: String?,
    val message: String?,
    val textColor: String?,
    val value: String?
)
