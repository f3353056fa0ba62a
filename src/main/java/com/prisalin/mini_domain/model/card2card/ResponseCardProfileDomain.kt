/*
 * Card profile response: holder and bank names are required, image fields default to null and
 * colorRange to empty.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardProfileDomain(
    val cardHolder: String,
    val bankName: String,
    val imageIdPattern: String? = null,
    val imageId: String? = null,
    val colorRange: List<Int?> = emptyList()
)
