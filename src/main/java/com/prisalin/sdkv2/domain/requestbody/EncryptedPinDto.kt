/*
 * Serializable request payload holding optional PIN and CVV2 strings, both null by default.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class EncryptedPinDto(
    val pin: String? = null,
    val cvv2: String? = null
)
