/*
 * Serializable response holding a required result, plus a userId left null when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseSendOtpRemote(
    val result: ResponseResultRemote,
    val userId: String? = null,
)
