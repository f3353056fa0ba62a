/*
 * Holds one restriction as an optional type, field and list of string values.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestRestrictionDomainC2C(
    var type: String? = null,
    var field: String? = null,
    var values: List<String>? = null
)
