/*
 * Requests a congestion ticket. The parameter's plate detail and selected items are packed into a
 * RequestCongestionTicket, the API call runs through TaskPinImpl with the pin result stream, and
 * the response is mapped to the domain model.
 */
package com.prisalin.app.android.domain.usecase.congestion

import com.prisalin.app.android.domain.usecase.PinResultStream

import com.prisalin.app.android.datanetwork.model.congestion.ticket.RequestCongestionTicket
import com.prisalin.app.android.datanetwork.model.congestion.ticket.ResponseCongestionTicket
import com.prisalin.app.android.domain.model.congestion.ticket.ResponseCongestionTicketDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import congestionusecase.UseCaseTicket

import com.prisalin.app.android.api.ApiDigiPay

import congestionticket.CongestionTicketParameter

import io.reactivex.Observable

import com.prisalin.app.android.mapper.domain.toDomain

class UseCaseCongestionTicketImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseTicket() {
    override fun execute(parameter: CongestionTicketParameter): Observable<ResponseCongestionTicketDomain> {
        return TaskPinImpl(
            task = {
                apiDigiPay.congestionTicket(
                    RequestCongestionTicket(
                        plateNo = parameter.plateDetail,
                        congestionDetails = parameter.items
                    )
                ).toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            it.toDomain()
        }
    }

    /**
     * ticket is required: a response without it throws NullPointerException inside map, which the
     * returned Observable delivers as an error. result is mapped when present and fallbackUrl is
     * passed unchanged.
     */
    private fun ResponseCongestionTicket.toDomain() = ResponseCongestionTicketDomain(
        result?.toDomain(),
        ticket!!,
        fallbackUrl
    )
}
