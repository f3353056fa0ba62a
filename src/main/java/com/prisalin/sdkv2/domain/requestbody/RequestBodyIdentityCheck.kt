/*
 * Serializable request body whose prefix, postfix and verificationType are all optional strings
 * that default to null.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyIdentityCheck(
    val prefix: String? = null,
    val postfix: String? = null,
    val verificationType: String? = null
)
