package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/** The result block every SDK response carries; absent keys decode to null. */
@Serializable
data class ResponseResultRemote(
    val level: String? = null,
    val message: String? = null,
    val status: Int? = null,
    val title: String? = null,
)
