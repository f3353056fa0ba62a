/*
 * One restriction made of type, field and values, all mutable and null by default.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestRestrictionDomain(
    var type: String? = null,
    var field: String? = null,
    var values: List<@JvmSuppressWildcards String>? = null
)
