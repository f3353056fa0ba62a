package com.prisalin.remote.model.cashOutCard.fromWallet

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Amounts here are Int while the request amount is Long, and any limit or balance may be null.
 */
data class ResponseWalletsTransferConfigRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("maxAmount")
    var maxAmount: Int? = null,
    @b_2("minAmount")
    var minAmount: Int? = null,
    @b_2("remainingCap")
    var remainingCap: Int? = null,
    @b_2("walletBalance")
    var walletBalance: Int? = null,
    @b_2("description")
    var description: String? = null
)
