/*
 * Feeds ticket-creation requests to the presenter from the createTicket() subject of the view
 * given at construction. The view passed to bind is not used, so the constructor view supplies
 * every request.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

class SubmitSource(private val view: WalletTransferAmountView) :
    SlickPresenterUni.IntentBinder<RequestCreateWalletTransferTicketDomain, WalletTransferAmountView> {
    override fun bind(it: WalletTransferAmountView): PublishSubject<RequestCreateWalletTransferTicketDomain> = view.createTicket()

}
