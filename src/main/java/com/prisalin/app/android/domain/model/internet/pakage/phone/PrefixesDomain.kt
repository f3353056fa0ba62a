/*
 * Pairs a prefix value with its SimType list, which defaults to empty.
 */
package com.prisalin.app.android.domain.model.internet.pakage.phone

data class PrefixesDomain(
    val value: String?,
    val types: List<SimType>? = listOf()
)
