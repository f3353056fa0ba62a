package com.prisalin.remote.model.cashOutCard.fromWallet

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so an empty request can be built without arguments.
 */
data class RequestCreateWalletTransferTicketRemote(
    @b_2("amount") var amount: Long? = null,
    @b_2("destCellNumber") var destCellNumber: String? = null,
    @b_2("message") var message: String? = null
)
