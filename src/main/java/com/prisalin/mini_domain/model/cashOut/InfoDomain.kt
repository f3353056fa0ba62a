/*
 * Holds a label and value pair, either of which may be null.
 */
package com.prisalin.mini_domain.model.cashOut

data class InfoDomain(
    val label: String?,
    val value: String?
)
