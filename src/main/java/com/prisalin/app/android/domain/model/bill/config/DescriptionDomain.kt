/*
 * Description content: an optional keyword list and an optional note text.
 */
package com.prisalin.app.android.domain.model.bill.config

data class DescriptionDomain(
    val keywords: List<String>?,
    val note: String?
)
