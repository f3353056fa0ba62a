/*
 * Serializable wrapper around one required ResponseResultRemote, decoded from a result key.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseIdentityVerifyRemote(
    val result: ResponseResultRemote,
)
