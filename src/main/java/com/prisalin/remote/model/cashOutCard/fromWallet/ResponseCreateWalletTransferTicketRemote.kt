/*
 * Gson-mapped response to a wallet transfer ticket request, carrying the common Result type, a
 * ticket string and a fallback URL.
 */
package com.prisalin.remote.model.cashOutCard.fromWallet

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreateWalletTransferTicketRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
