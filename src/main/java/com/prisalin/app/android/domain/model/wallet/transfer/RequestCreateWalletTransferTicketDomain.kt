/*
 * Holds a wallet transfer ticket request, where any field may be null.
 */
package com.prisalin.app.android.domain.model.wallet.transfer

data class RequestCreateWalletTransferTicketDomain(
    val amount: Long? = null, val destCellNumber: String? = null, val message: String? = null
)
