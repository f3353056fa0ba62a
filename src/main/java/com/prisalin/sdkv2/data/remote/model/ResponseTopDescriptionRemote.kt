/*
 * Serializable mutable description: text plus colors as Ints, with each field null when absent.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseTopDescriptionRemote(
    var text: String? = null,
    var textColor: Int? = null,
    var backgroundColor: Int? = null
)
