/*
 * Describes a badge's type, value and colours; every field defaults to null, so an empty
 * BadgeDomain() can be built.
 */
package com.prisalin.mini_domain.model.home

data class BadgeDomain(
    val uid: String? = null,
    val type: BadgeType? = null,
    val value: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val borderColor: String? = null,
    val stateful: Boolean? = null
)
