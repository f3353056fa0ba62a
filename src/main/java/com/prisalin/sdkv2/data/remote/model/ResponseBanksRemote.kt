/*
 * Pairs a result with a list of bank details; neither has a default, so both keys are required
 * when decoding.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseBanksRemote(
    val result: ResponseResultRemote,
    val banks: List<ResponseBanksDetailRemote>
)
