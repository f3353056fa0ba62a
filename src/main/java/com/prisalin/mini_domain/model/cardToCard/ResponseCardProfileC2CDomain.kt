/*
 * Holds the card holder and bank names, optional image ids, and a color range that defaults to an
 * empty list.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCardProfileC2CDomain(
    val cardHolder: String,
    val bankName: String,
    val imageIdPattern: String? = null,
    val imageId: String? = null,
    val colorRange: List<Int>? = listOf()
)
