/*
 * Deletes a card. The parameter string goes unchanged to cardsDelete, and its response is turned
 * into an Observable inside a lambda handed to TaskPinImpl along with the pin result stream.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.card.ResponseCardsDeleteDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseCardsDeleteImpl constructor(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseCardsDelete() {
    /**
     * CardsDeleteMapper is passed to Z on the result of K0, whereas the other use cases here apply
     * their mapper inside the lambda given to TaskPinImpl.
     */
    override fun execute(parameter: String): Observable<ResponseCardsDeleteDomain> =
        TaskPinImpl({ apiDigiPay.cardsDelete(parameter).toObservable() }, useCasePinResultStream).K0()
            .Z(CardsDeleteMapper)
}
