/*
 * Holds one label and value pair, and either may be null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseRepeatTransActionInfoC2CDomain(
    val label: String?,
    val value: String?
)
