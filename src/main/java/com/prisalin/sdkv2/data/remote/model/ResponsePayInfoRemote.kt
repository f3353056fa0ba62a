/*
 * Holds payment details decoded from a serialized response; any field may be absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when a key is missing from the input.
 */
@Serializable
internal data class ResponsePayInfoRemote(
    val trackingCode: String? = null,
    val providerId: String? = null,
    val rrn: String? = null,
    val psp: String? = null,
    val amount: Long? = null,
)
