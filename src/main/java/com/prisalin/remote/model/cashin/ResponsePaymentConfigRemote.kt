/*
 * Holds the transfer limits and cash-in default amounts that Gson fills from a JSON response,
 * reading each property from the key in its SerializedName annotation.
 */
package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Every property defaults to null, so a key missing from the JSON leaves that limit null and
 * callers must handle it.
 */
data class ResponsePaymentConfigRemote(
    @SerializedName("result")
    val result: Result? = null,
    @SerializedName("cardXferMax")
    val cardXferMax: Int? = null,
    @SerializedName("cardXferMin")
    val cardXferMin: Int? = null,
    @SerializedName("walletXferMin")
    val walletXferMin: Int? = null,
    @SerializedName("walletXferMax")
    val walletXferMax: Int? = null,
    @SerializedName("cashInXferMin")
    val cashInXferMin: Int? = null,
    @SerializedName("cashInXferMax")
    val cashInXferMax: Int? = null,
    @SerializedName("cashInDefaults")
    val cashInDefaults: List<Int>? = null,
    @SerializedName("cashInDefaultValue")
    val cashInDefaultValue: Int? = null
)
