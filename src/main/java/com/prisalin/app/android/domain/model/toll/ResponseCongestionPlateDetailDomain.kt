/*
 * Holds a title, a code and two color strings; only imageId may be null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionPlateDetailDomain(
    val title: String,
    val code: String,
    val imageId: String?,
    val color: String,
    val textColor: String
)
