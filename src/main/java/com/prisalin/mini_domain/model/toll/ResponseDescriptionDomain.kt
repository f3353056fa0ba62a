/*
 * Bundles nullable keywords, a nullable note and a nullable integer type.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseDescriptionDomain(
    val keywords: List<String>?,
    val note: String?,
    val type: Int?
)
