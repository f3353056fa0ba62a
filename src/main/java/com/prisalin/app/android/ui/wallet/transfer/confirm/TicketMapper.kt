/*
 * Maps a successful ticket-creation response to a TicketCreatedAction that carries only its
 * ticket. The fallback URL is consumed earlier, when the presenter publishes the purchase.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.domain.model.wallet.transfer.ResponseCreateWalletTransferTicketDomain
import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object TicketMapper: Function<ResponseCreateWalletTransferTicketDomain, Action<WalletTransferAmountState>> {
    override fun apply(it: ResponseCreateWalletTransferTicketDomain) = TicketCreatedAction(it.ticket)

}
