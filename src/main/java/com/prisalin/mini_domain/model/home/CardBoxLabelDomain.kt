/*
 * Holds one label's image, text and text colour; background and border colours are optional.
 */
package com.prisalin.mini_domain.model.home

data class CardBoxLabelDomain(
    val imageId: String,
    val value: String,
    val textColor: String,
    val backgroundColor: String?,
    val borderColor: String?
)
