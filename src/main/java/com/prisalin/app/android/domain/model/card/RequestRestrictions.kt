/*
 * Immutable domain value grouping a type, a field name and a list of string values.
 */
package com.prisalin.app.android.domain.model.card

data class RequestRestrictions(
    val type: String,
    val field: String,
    val values: List<String>
)
