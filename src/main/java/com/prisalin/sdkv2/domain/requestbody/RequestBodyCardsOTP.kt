/*
 * Serializable request body pairing a PanDtoRequest and transaction type with an optional amount
 * and certFile, both defaulting to null.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class RequestBodyCardsOTP(
    val pan: PanDtoRequest,
    val amount: Long?=null,
    val transactionType: Int,
    val certFile: String? = null,
)
