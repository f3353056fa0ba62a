/*
 * Serializable cash-in configuration response. Only result is required; every other field defaults
 * to null, so it may be missing from the decoded payload.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseCashInConfigRemote(
    val defaultAmountValue: Long? = null,
    val defaultAmounts: List<Long>? = null,
    val result: ResponseResultRemote,
    val directDebitEntrypoint: DirectDebitEntrypointRemote? = null,
    val maxAmount: Long? = null,
    val minAmount: Long? = null
)
