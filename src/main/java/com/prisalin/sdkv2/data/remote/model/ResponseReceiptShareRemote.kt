package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

/** A paid ticket's receipt address (the receipt dialog's footer link). */
@Serializable
internal data class ResponseReceiptShareRemote(
    val result: ResponseResultRemote,
    val url: String? = null,
)
