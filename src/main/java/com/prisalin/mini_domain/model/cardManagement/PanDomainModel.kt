/*
 * Card number parts, all nullable; type defaults to 2.
 */
package com.prisalin.mini_domain.model.cardManagement

data class PanDomainModel(
    val type: Int = 2,
    val prefix: String?,
    val postfix: String?,
    val value: String?
)
