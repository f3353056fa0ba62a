/*
 * Holds the cash-out info reply: wallet balance, remaining cap, amount bounds, minimum effective
 * hours, terms URL and certificate file.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Unlike its sibling models, it implements no interface, and every field stays null when its key
 * is absent.
 */
data class ResponseGetCashOutInfoRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("walletBalance")
    var walletBalance: Long? = null,
    @SerializedName("remainingCap")
    var remainingCap: Long? = null,
    @SerializedName("maxAmount")
    var maxAmount: Long? = null,
    @SerializedName("minAmount")
    var minAmount: Long? = null,
    @SerializedName("minEffectiveHours")
    var minEffectiveHours: Int? = null,
    @SerializedName("tacUrl")
    var tacUrl: String? = null,
    @SerializedName("certFile")
    var certFile: String? = null
)
