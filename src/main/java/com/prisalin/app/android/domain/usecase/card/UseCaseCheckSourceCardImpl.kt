/*
 * Checks a source card with the server. The domain request becomes a RequestCheckSourceCardsRemote
 * and is sent through ApiDigiPay inside a TaskPinImpl that shares the PinResultStream. The
 * resulting Observable goes through c0 with a CheckSourceCardResponseMapper built from that same
 * request.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.card.RequestCheckSourceCardsRemote
import com.prisalin.app.android.datanetwork.model.card.ResponseCheckSourceCardsRemote
import com.prisalin.app.android.domain.model.card.CardVerificationStatus
import com.prisalin.app.android.domain.model.card.RequestCheckSourceCardsDomain
import com.prisalin.app.android.domain.model.card.ResponseCheckSourceCardsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.functions.Function
import io.reactivex.Observable

class UseCaseCheckSourceCardImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseCheckSourceCard() {

    override fun execute(parameter: RequestCheckSourceCardsDomain): Observable<ResponseCheckSourceCardsDomain> =
        TaskPinImpl({ apiDigiPay.checkSourceCards(with(parameter) {
            // Fields are copied by position, and panType is unwrapped with a safe call, so a
            // request without a pan type sends a null panType instead of failing.
            RequestCheckSourceCardsRemote(prefix, postfix, panType?.panType, cardIndex, amount)
        }).y() }, useCasePinResultStream).execute()
            .c0(CheckSourceCardResponseMapper(parameter))

    /**
     * Keeps the original request so that cardIndex in the result comes from what the caller sent,
     * not from the server response.
     */
    private class CheckSourceCardResponseMapper(private val request: RequestCheckSourceCardsDomain) : Function<ResponseCheckSourceCardsRemote, ResponseCheckSourceCardsDomain> {
        override fun apply(response: ResponseCheckSourceCardsRemote): ResponseCheckSourceCardsDomain {
            // Null response fields get defaults: a missing status is passed to statusTypeOf as -1,
            // and a missing description, nationalDescription or cert becomes an empty string.
            return ResponseCheckSourceCardsDomain(
                CardVerificationStatus.statusTypeOf(response.status ?: -1),
                description = response.description ?: "",
                nationalDescription  = response.nationalDescription ?: "",
                cert = response.cert ?: "",
                cardIndex = request.cardIndex
            )
        }
    }
}
