/*
 * Gson-mapped request body for creating a wallet transfer ticket; each field is nullable and
 * defaults to null.
 */
package com.prisalin.remote.model.cashOutCard.fromWallet

import com.google.gson.annotations.SerializedName

data class RequestCreateWalletTransferTicketRemote(
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("destCellNumber") var destCellNumber: String? = null,
    @SerializedName("message") var message: String? = null
)
