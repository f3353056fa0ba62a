/*
 * A single title and value pair, both plain strings.
 */
package com.prisalin.mini_domain.model.creditScoring

data class FeeDetail(
    val title: String,
    val value: String,
)
