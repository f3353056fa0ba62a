/*
 * Immutable value grouping title, header and description text, a description color Int, and
 * keywords.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CancelInfoDtoDomain(
    val title: String,
    val header: String,
    val description: String,
    val descriptionColor: Int,
    val keywords: List<String>
)
