/*
 * Holds optional keywords, a note and an Int type, any of which may be null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionDescriptionDomain(
    val keywords: List<String>?,
    val note: String?,
    val type: Int?
)
