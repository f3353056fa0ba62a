/*
 * Registers a cash-out. The fields of the RegisterCashOutRequest are copied into a
 * RegisterCashOutBody, and the registerCashOut call runs through TaskPinImpl with the PIN result
 * stream. RegisterCashOutMapper then turns each response into a RegisterCashOutResponse.
 */
package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.data.model.cashout.RegisterCashOutBody
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutRequest
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseRegisterCashOutImpl(
    apiDigiPay: ApiDigiPay,
    useCasePinResultStream: PinResultStream
) : RegisterCashOutUseCase() {

    private val api = apiDigiPay
    private val pinResultStream = useCasePinResultStream

    override fun execute(parameter: RegisterCashOutRequest): Observable<RegisterCashOutResponse> {

        return TaskPinImpl(
            {
                // The body is built inside the lambda, so amount, type, bankAccountId and
                // cardTokenId are read from the parameter each time TaskPinImpl invokes it, not
                // when execute is called.
                api.registerCashOut(
                    RegisterCashOutBody(
                        amount = parameter.amount(),
                        type = parameter.type(),
                        bankAccountId = parameter.bankAccountId(),
                        cardTokenId = parameter.cardTokenId()
                    )
                ).toObservable()
            },
            pinResultStream
        ).execute()
            .map(RegisterCashOutMapper.instance)

    }
}
