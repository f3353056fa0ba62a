/*
 * Internal serializable badge model; all six string fields default to null, so absent keys decode
 * as null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseBadgeRemote(
    val backgroundColor: String? = null,
    val message: String? = null,
    val textColor: String? = null,
    val borderColor: String? = null,
    val value: String? = null,
    val actionUrl: String? = null
)
