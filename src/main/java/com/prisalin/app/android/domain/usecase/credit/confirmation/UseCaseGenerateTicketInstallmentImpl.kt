/*
 * Requests an installment ticket. The domain request's amount and contract tracking code are
 * copied into a network RequestGenerateTicketInstallment and sent through ApiDigiPay. The reply is
 * then mapped to a ResponseGenerateTicketInstallmentDomain. The API call is built inside a lambda
 * that is handed to TaskPinImpl along with the PinResultStream.
 */
package com.prisalin.app.android.domain.usecase.credit.confirmation

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.confirmation.RequestGenerateTicketInstallment
import com.prisalin.app.android.domain.model.credit.confirmation.RequestGenerateTicketInstallmentDomain
import com.prisalin.app.android.domain.model.credit.confirmation.ResponseGenerateTicketInstallmentDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import ticket.BaseTicketUseCase
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseGenerateTicketInstallmentImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : BaseTicketUseCase() {
    override fun execute(parameter: RequestGenerateTicketInstallmentDomain): Observable<ResponseGenerateTicketInstallmentDomain> {
        return TaskPinImpl({
            apiDigiPay.generateTicketInstallment(
                RequestGenerateTicketInstallment(
                    parameter.amount,
                    parameter.contractTrackingCode
                )
            ).map {
                // No defaults are applied here. Both the mapped result and the ticket stay null
                // when the reply or that field is null, so callers must handle a null ticket.
                ResponseGenerateTicketInstallmentDomain(
                    it?.result?.let { result -> ResultMapper.toDomain(result) },
                    it?.ticket
                )
            }.toObservable()
        }, useCasePinResultStream)
    }
}
