/*
 * Serializable user-detail response; every field defaults to null, so keys missing from the input
 * decode as null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseUserDetailRemote(
    val userId: String? = null,
    val cellNumber: String? = null,
    val name: ResponseTACNameRemote? = null
)
