/*
 * Support entry with a title and description, where keywords may be null rather than an empty
 * list.
 */
package com.prisalin.mini_domain.model.creditScoring

data class SupportInfoDtoDomain(
    val title: String,
    val description: String,
    val keywords: List<String>?
)
