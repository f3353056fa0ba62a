/*
 * Describes a plate detail with string code and colors; only imageId may be null.
 */
package com.prisalin.mini_domain.model.toll

data class ResponsePlateDetailDomain(
        val title: String,
        val code: String,
        val imageId: String?,
        val color: String,
        val textColor: String
)
