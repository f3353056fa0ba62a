/*
 * Response carrying a promotion banner; result and banner both default to null when they are
 * missing from the JSON.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponsePromotionBannerRemote(
    val result: ResponseResultRemote? = null,
    val promotionBanner: ResponsePromotionBanner? = null,
)
