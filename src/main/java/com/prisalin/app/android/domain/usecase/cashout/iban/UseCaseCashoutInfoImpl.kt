/*
 * Loads cash-out card information by running the cashoutInfo request through TaskPinImpl with the
 * PIN result stream, then mapping each response with CashoutInfoMapper, which fills missing fields
 * with defaults.
 */
package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCashoutInfoImpl(
    apiDigiPay: ApiDigiPay,
    useCasePinResultStream: PinResultStream
) : UseCaseCashoutInfo() {

    private val api = apiDigiPay
    private val pinResultStream = useCasePinResultStream

    override fun execute(parameter: Unit): Observable<CashoutCardInfo> {

        return TaskPinImpl(
            {
                // Built inside the lambda, so the request is only created when TaskPinImpl invokes
                // it.
                api.cashoutInfo().toObservable()
            },
            pinResultStream
        ).execute().map(CashoutInfoMapper.instance)
    }
}
