/*
 * Content of a promotion banner; each field defaults to null, so JSON with missing keys still
 * decodes.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponsePromotionBanner(
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val imageId: String? = null
)
