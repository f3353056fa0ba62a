/*
 * Holds a name and bank name, with an optional image id that defaults to null and a list of color
 * integers that defaults to empty.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardProfileDomain(
    val name: String,
    val bankName: String,
    val imageId: String? = null,
    val colorRange : List<Int> = emptyList()
)
