/*
 * Fetches the credit terms information through ApiDigiPay and turns it into a domain object. The
 * call runs inside TaskPinImpl with useCasePinResultStream, and execute returns the Observable
 * from its execute(). tacUrl is set once at construction and prefixes the path of the terms text.
 */
package com.prisalin.app.android.domain.usecase.credit.tac

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.tac.ResponseCreditTac
import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import tac.UseCaseWalletTac
import io.reactivex.Observable

class UseCaseWalletTacImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
    private val tacUrl: String
) : UseCaseWalletTac() {
    override fun execute(parameter: Unit): Observable<ResponseTacCreditDomain> {
        return TaskPinImpl<ResponseTacCreditDomain>(
            task = {
                apiDigiPay.tacCreditInfo()
                    .map {
                        mapTacResponse(it)
                    }.toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute()
    }

    /**
     * Missing strings become "" and a missing shouldAccept becomes false. tacTextUrl gets the
     * tacUrl prefix only when the reply has a path: "base/" and "terms" give "base/terms", and a
     * missing path gives "" rather than the bare tacUrl.
     */
    private fun mapTacResponse(it: ResponseCreditTac): ResponseTacCreditDomain {
        return ResponseTacCreditDomain(
            title = it.title ?: "",
            description = it.description ?: "",
            tacTextUrl = it.tacTextUrl?.let { tac -> tacUrl + tac } ?: "",
            shouldAccept = it.shouldAccept ?: false
        )
    }
}
