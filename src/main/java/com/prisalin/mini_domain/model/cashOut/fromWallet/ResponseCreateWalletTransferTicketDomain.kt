/*
 * Holds a ticket string that is always present and a fallback URL that may be null.
 */
package com.prisalin.mini_domain.model.cashOut.fromWallet

data class ResponseCreateWalletTransferTicketDomain(
    val ticket: String,
    val fallbackUrl: String?
)
