/*
 * Holds a card description as a keyword list and a note, either possibly null.
 */
package com.prisalin.mini_domain.model.user

data class ResponseCardDescriptionDomain(
    val keywords: List<String>?,
    val note: String?
)
