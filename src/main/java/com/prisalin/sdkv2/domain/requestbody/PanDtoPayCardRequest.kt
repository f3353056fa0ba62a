/*
 * Serializable card payload of expiry date, type, value, prefix and postfix strings, each nullable
 * and null by default.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PanDtoPayCardRequest(
    val expireDate: String? = null,
    val type: String? = null,
    val value: String? = null,
    val postfix: String? = null,
    val prefix: String? = null
)
