/*
 * Serializable wrapper for a cards OTP response that holds only its required result object.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseCardsOTPRemote(
    val result: ResponseResultRemote,
)
