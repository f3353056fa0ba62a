/*
 * Serializable identity-verification request body in which only the PAN object is required and the
 * other four fields default to null.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyIdentityVerify(
    val pan: PanDtoVerifyCheckRequest,
    val verificationType: String? = null,
    val certFile: String? = null,
    val transactionType: Int? = null,
    val amount: Long? = null
)
