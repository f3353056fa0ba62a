/*
 * Serializable name and surname pair; each field is null when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseTACNameRemote(
    val name: String? = null,
    val surname: String? = null
)
