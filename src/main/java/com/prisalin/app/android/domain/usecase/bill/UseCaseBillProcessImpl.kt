/*
 * Submits a bill for payment by sending billId and payId to processBill at the request's payUrl.
 * The call runs as a task through TaskPinImpl with the pin result stream. Each response is then
 * mapped to a domain object holding the ticket and the fallback URL.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.bill.RequestBill
import com.prisalin.app.android.datanetwork.model.bill.ResponseBillProcess
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.BillProcessUseCase
import io.reactivex.Observable

class UseCaseBillProcessImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : BillProcessUseCase() {

    /**
     * The ticket must be present, because the !! throws when it is null. Since this runs inside
     * map, the Observable then ends with that error.
     */
    private fun toResponseBillDomain(it: ResponseBillProcess): ResponseBillDomain {
        return ResponseBillDomain(
            ticket = it.ticket!!,
            fallbackUrl = it.fallbackUrl
        )
    }

    override fun execute(parameter: RequestBillDomain): Observable<ResponseBillDomain> {
        // A null payUrl is sent as an empty string.
        return TaskPinImpl(
            task = {
                apiDigiPay.processBill(
                    parameter.payUrl
                        ?: "",
                    RequestBill(
                        billId = parameter.billId,
                        payId = parameter.payId,
                    )
                ).toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            toResponseBillDomain(it)
        }
    }
}
