package com.prisalin.app.android.domain.usecase.wallet

import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import com.prisalin.app.android.domain.model.wallet.transfer.ResponseCreateWalletTransferTicketDomain
import io.reactivex.Observable

/** Transfers an amount from the wallet to a phone number's wallet: the transfer's ticket. */
abstract class CreateWalletTransferTicketUseCase {
    abstract fun execute(parameter: RequestCreateWalletTransferTicketDomain): Observable<ResponseCreateWalletTransferTicketDomain>
}
