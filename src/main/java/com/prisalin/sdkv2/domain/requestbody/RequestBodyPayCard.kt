/*
 * Serializable card-payment request body in which all five fields are required and none has a
 * default.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyPayCard(
    val source: PanDtoPayCardRequest,
    val ticket: String,
    val type: String,
    val encryptedPinDto: String,
    val certFile: String
)
