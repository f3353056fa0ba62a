/*
 * Converts a ticket-creation failure into an ErrorAction inside the per-request stream, so one
 * failed request does not end the submit intent.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object TicketErrorMapper: Function<Throwable, Action<WalletTransferAmountState>> {
    override fun apply(it: Throwable): Action<WalletTransferAmountState> = ErrorAction(it)

}
