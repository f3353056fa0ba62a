/*
 * Holds a decoded server response with cash-in limits and defaults, payment links, wallet balance,
 * images and a KYC flag, each field mapped to the same-named JSON key by kotlinx.serialization.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only result has no default, so decoding fails when that key is absent; any other missing key
 * becomes null, except needsKyc, which becomes false.
 */
@Serializable
data class ResponseSelectFeatureRemote(
    @SerialName("cashInDefaults")
    val cashInDefaults: List<Long>? = null,
    @SerialName("certFile")
    val certFile: String? = null,
    @SerialName("pspCode")
    val pspCode: String? = null,
    @SerialName("amount")
    val amount: Long? = null,
    @SerialName("cashInXferMin")
    val cashInXferMin: Long? = null,
    @SerialName("cashInDefaultValue")
    val cashInDefaultValue: Long? = null,
    @SerialName("cashInXferMax")
    val cashInXferMax: Long? = null,
    @SerialName("images")
    val images: List<String>? = null,
    @SerialName("redirectUrl")
    val redirectUrl: String? = null,
    @SerialName("payUrl")
    val payUrl: String? = null,
    @SerialName("walletBalance")
    val walletBalance: Long? = null,
    @SerialName("result")
    val result: ResponseResultRemote,
    @SerialName("responseInfo")
    val responseInfo: ResponseInfoRemote? = null,
    @SerialName("rawAmount")
    val rawAmount: Long? = null,
    @SerialName("needsKyc")
    val needsKyc: Boolean = false,
    @SerialName("cashInAmount")
    val cashInAmount: Long? = null
)
