/*
 * Holds an optional image id and background color string; either may be null.
 */
package com.prisalin.mini_domain.model.cardManagement

data class BadgeDomain(
    val imageId: String?,
    val backgroundColor: String?
)
