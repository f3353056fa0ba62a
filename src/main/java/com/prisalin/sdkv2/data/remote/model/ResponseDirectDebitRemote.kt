/*
 * Decoded response holding one optional daily maximum amount, null when the payload omits it.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseDirectDebitRemote(
    val dailyAmountMax: Long? = null
)
