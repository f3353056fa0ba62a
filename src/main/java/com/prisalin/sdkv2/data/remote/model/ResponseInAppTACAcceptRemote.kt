/*
 * Serializable response holding result; shouldAcceptTac, tacUrl and userDetail default to null
 * when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseInAppTACAcceptRemote(
    val result: ResponseResultRemote,
    val shouldAcceptTac: Boolean? = null,
    val tacUrl: String? = null,
    var userDetail: ResponseUserDetailRemote? = null
)
