/*
 * Gson maps maxAmount, minAmount, remainingCap and walletBalance as Int values, plus a free-text
 * description.
 */
package com.prisalin.app.android.datanetwork.model.wallet.transfer

import com.google.gson.annotations.SerializedName

/**
 * The four numbers are Int, so a JSON number outside the Int range or with a fraction makes Gson
 * fail to parse.
 */
data class ResponseWalletsTransferRemote(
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
