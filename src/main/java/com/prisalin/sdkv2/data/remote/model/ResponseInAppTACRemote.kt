/*
 * Serializable response that requires result, shouldAcceptTac and userDetail; only tacUrl may be
 * absent, defaulting to null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseInAppTACRemote(
    val result: ResponseResultRemote,
    val shouldAcceptTac: Boolean,
    val tacUrl: String? = null,
    var userDetail: ResponseUserDetailRemote
)
