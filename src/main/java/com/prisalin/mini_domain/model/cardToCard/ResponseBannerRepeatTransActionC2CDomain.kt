/*
 * Holds title, description and image id strings, each nullable with no default.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseBannerRepeatTransActionC2CDomain(
    val description: String?,
    val imageId: String?,
    val title: String?
)
