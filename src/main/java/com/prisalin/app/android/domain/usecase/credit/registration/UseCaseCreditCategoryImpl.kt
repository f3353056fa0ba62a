/*
 * Supplies the credit categories as an Observable by running the category request inside a
 * TaskPinImpl, with the PIN result stream as its pre-action, and mapping the reply with
 * CreditCategoryMapper.
 */
package com.prisalin.app.android.domain.usecase.credit.registration

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.registration.ResponseCreditCategoryDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCreditCategoryImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : CreditCategoryUseCaseBase() {
    /**
     * Takes no input, because the category request needs no parameters.
     */
    override fun execute(parameter: Unit): Observable<ResponseCreditCategoryDomain> {
        // The TaskPinImpl is returned as the Observable directly, without the K0() call that the
        // registration and profile use cases make on theirs.
        return TaskPinImpl(
                action = {
                    apiDigiPay.creditCategory().map(CreditCategoryMapper).toObservable()
                },
                preAction = useCasePinResultStream
        )
    }

}
