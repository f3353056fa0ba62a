/*
 * Nullable header settings for a mini app: title, colors, images and support contact.
 */
package com.prisalin.mini_domain.model.home

data class ResponseMiniAppHeaderDomain(
    val title: String?,
    val imageId: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val supportContactNumber: String?,
    val supportImageId: String?
)
