/*
 * Serializable wallet balance response that pairs a result with an optional amount, which is null
 * when absent.
 */
package com.prisalin.sdkv2.data.remote.model.wallet

import com.prisalin.sdkv2.data.remote.model.ResponseResultRemote
import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseWalletBalanceRemote(
    val result: ResponseResultRemote,
    val amount: Long? = null
)
