/*
 * Records the user's acceptance of the credit terms through ApiDigiPay and turns the reply into a
 * domain object. execute wraps the call and the mapping in TaskPinImpl with useCasePinResultStream
 * and returns the Observable from its execute().
 */
package com.prisalin.app.android.domain.usecase.credit.tac

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.tac.ResponseAcceptCreditTac
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.tac.ResponseAcceptCreditTacDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import tac.UseCaseWalletAcceptTac
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseWalletAcceptTacImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
) : UseCaseWalletAcceptTac() {

    override fun execute(parameter: Unit): Observable<ResponseAcceptCreditTacDomain> {
        return TaskPinImpl<ResponseAcceptCreditTacDomain>(
            task = {
                apiDigiPay.acceptCreditTac().map {
                    mapAcceptTacResponse(it)
                }.toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute()
    }

    private fun mapAcceptTacResponse(it: ResponseAcceptCreditTac): ResponseAcceptCreditTacDomain {
        return ResponseAcceptCreditTacDomain(
            result = it.result?.let { ResultMapper.toDomain(it) } ?: ResultDomain("","",0)
        )
    }

}
