/*
 * Serializable response that pairs a result object with a list of card details.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseCardsRemote(
    val result: ResponseResultRemote,
    val cards: List<ResponseCardDetailRemote>
)
