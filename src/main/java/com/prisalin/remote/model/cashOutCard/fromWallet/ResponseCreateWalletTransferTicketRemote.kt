package com.prisalin.remote.model.cashOutCard.fromWallet

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so a response may lack a ticket or fallbackUrl.
 */
data class ResponseCreateWalletTransferTicketRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("ticket")
    var ticket: String? = null,
    @b_2("fallbackUrl")
    var fallbackUrl: String? = null
)
