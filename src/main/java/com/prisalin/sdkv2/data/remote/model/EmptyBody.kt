/*
 * Serializable holder whose only field, name, is optional and defaults to null.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class EmptyBody(
    val name : String? = null
)
