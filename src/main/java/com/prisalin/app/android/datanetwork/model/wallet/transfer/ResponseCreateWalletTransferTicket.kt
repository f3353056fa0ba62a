/*
 * Gson maps a wallet transfer ticket response onto a shared Result, a ticket string and a
 * fallbackUrl string.
 */
package com.prisalin.app.android.datanetwork.model.wallet.transfer

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Keys absent from the JSON leave their fields null.
 */
data class ResponseCreateWalletTransferTicket(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("ticket")
        var ticket: String? = null,
        @SerializedName("fallbackUrl")
        var fallbackUrl: String? = null
)
