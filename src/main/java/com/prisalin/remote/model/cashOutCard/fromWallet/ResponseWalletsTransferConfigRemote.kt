/*
 * Gson-mapped response holding wallet transfer limits: maximum and minimum amount, remaining cap,
 * wallet balance, a description and a Result.
 */
package com.prisalin.remote.model.cashOutCard.fromWallet

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Any field missing from the JSON keeps its null default, so each limit needs a null check before
 * use.
 */
data class ResponseWalletsTransferConfigRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("maxAmount")
    var maxAmount: Int? = null,
    @SerializedName("minAmount")
    var minAmount: Int? = null,
    @SerializedName("remainingCap")
    var remainingCap: Int? = null,
    @SerializedName("walletBalance")
    var walletBalance: Int? = null,
    @SerializedName("description")
    var description: String? = null
)
