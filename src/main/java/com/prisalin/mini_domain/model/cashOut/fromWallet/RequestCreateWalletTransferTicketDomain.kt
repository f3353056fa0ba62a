/*
 * Every field defaults to null, so callers can set any subset of them.
 */
package com.prisalin.mini_domain.model.cashOut.fromWallet

data class RequestCreateWalletTransferTicketDomain(
    val amount: Long? = null,
    val destCellNumber: String? = null,
    val message: String? = null
)
