/*
 * Holds a keyword list and a note; either may be null.
 */
package com.prisalin.app.android.domain.model.card.profile

data class ResponseCardDescriptionDomain(
    val keywords: List<String>?,
    val note: String?
)
