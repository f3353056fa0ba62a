/*
 * Creates a wallet transfer ticket. The domain request's amount, destCellNumber and message are
 * copied into a network request, and the call runs through TaskPinImpl with
 * useCasePinResultStream. Each emitted response is converted by TicketResponseMapper.
 */
package com.prisalin.app.android.domain.usecase.wallet

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.wallet.transfer.RequestCreateWalletTransferTicket
import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import com.prisalin.app.android.domain.model.wallet.transfer.ResponseCreateWalletTransferTicketDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseCreateWalletTransferTicketImpl constructor(
    private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : CreateWalletTransferTicketUseCase() {

    override fun execute(parameter: RequestCreateWalletTransferTicketDomain): Observable<ResponseCreateWalletTransferTicketDomain> {
        // The network request is created inside the lambda, so each time TaskPinImpl invokes it a
        // fresh request is built from parameter.
        return TaskPinImpl({ apiDigiPay.createWalletTransferTicket(RequestCreateWalletTransferTicket(parameter.amount, parameter.destCellNumber, parameter.message)).toObservable() }, useCasePinResultStream)
                .execute()
                .map(TicketResponseMapper)
    }
}
