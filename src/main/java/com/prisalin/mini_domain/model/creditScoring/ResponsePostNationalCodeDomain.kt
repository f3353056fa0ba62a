/*
 * Tracking code and colors are always set, while image id, title and terms URL may be null.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponsePostNationalCodeDomain(
    val trackingCode: String,
    val colors: List<Int>,
    val imageId: String?,
    val title: String?,
    val termsUrl: String?
)
