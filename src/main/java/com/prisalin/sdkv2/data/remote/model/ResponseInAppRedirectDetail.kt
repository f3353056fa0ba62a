/*
 * Serializable model of four mutable fields, each nullable and defaulting to null when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseInAppRedirectDetail(
    var text: String? = null,
    var path: String? = null,
    var method: Int? = null,
    var data: String? = null,
)
