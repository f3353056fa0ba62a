/*
 * Carries amount, destCellNumber and message for a wallet transfer ticket request; by default Gson
 * leaves null fields out of the JSON.
 */
package com.prisalin.app.android.datanetwork.model.wallet.transfer

import com.google.gson.annotations.SerializedName

data class RequestCreateWalletTransferTicket(
        @SerializedName("amount")
        var amount: Long? = null,
        @SerializedName("destCellNumber")
        var destCellNumber: String? = null,
        @SerializedName("message")
        var message: String? = null
)
