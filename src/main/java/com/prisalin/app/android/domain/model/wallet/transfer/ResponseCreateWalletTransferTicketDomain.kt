/*
 * Holds a wallet transfer ticket response, where the ticket is required and result and fallbackUrl
 * may be null.
 */
package com.prisalin.app.android.domain.model.wallet.transfer

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreateWalletTransferTicketDomain(
    val result: ResultDomain? = null, val ticket: String, val fallbackUrl: String?
)
