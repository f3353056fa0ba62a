/*
 * Pairs a restriction type and field name with a list of values.
 */
package com.prisalin.mini_domain.model.cashOut

data class RequestRestrictionDomain(
    val type: String,
    val field: String,
    val values: List<String>
)
