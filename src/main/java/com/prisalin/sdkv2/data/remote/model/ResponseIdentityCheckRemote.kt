/*
 * Decoded identity-check response with a required result; the verification status and cert default
 * to null when the payload omits them.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseIdentityCheckRemote(
    val result: ResponseResultRemote,
    val verificationStatus: Int? = null,
    val cert: String? = null
)
