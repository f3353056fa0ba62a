/*
 * Sends a card's index, alias and pinned flag to cardsUpdate and returns the card info carried in
 * the response. execute builds RequestCardsUpdate from the domain request and runs it as job1 of
 * TaskPinImpl with the pin result stream. It then maps the response through toUpdateDomain. No
 * image base URL is injected, so image ids pass through without a prefix.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.datanetwork.model.card.profile.RequestCardsUpdate
import com.prisalin.app.android.datanetwork.model.card.profile.ResponseCardsUpdate
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.model.card.RequestCardsUpdateDomain
import com.prisalin.app.android.domain.model.card.ResponseCardsUpdateDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import com.prisalin.app.android.api.ApiDigiPay

import io.reactivex.Observable

import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

import usecase.UseCaseCardsUpdate

class UseCaseCardsUpdateImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: UseCasePinResultStream) : UseCaseCardsUpdate() {
    override fun execute(parameter: RequestCardsUpdateDomain): Observable<ResponseCardsUpdateDomain> {
        return TaskPinImpl(
                job1 = {
                    apiDigiPay.cardsUpdate(
                            RequestCardsUpdate(
                                    cardIndex = parameter.cardIndex,
                                    alias = parameter.alias,
                                    pinned = parameter.pinned
                            )
                    ).toObservable()
                },
                useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            // A null cardInfo or required field throws here and arrives downstream as onError.
            it.toUpdateDomain()
        }
    }

    /**
     * cardInfo must be non-null, along with its pinned, prefix, bankName, postfix, cardIndex and
     * requestDate fields and every colorRange entry. A missing result or message becomes an empty
     * string rather than null.
     */
    private fun ResponseCardsUpdate.toUpdateDomain(): ResponseCardsUpdateDomain =
            ResponseCardsUpdateDomain(
                    cardInfo = CardsItemDomain(
                            pinned = cardInfo!!.pinned!!,
                            imageIdPattern = cardInfo.imageIdPattern,
                            imageId = cardInfo.imageId,
                            ownerName = cardInfo.ownerName,
                            colorRange = cardInfo.colorRange!!.map { it!! },
                            cardNumberPrefix = cardInfo.prefix!!,
                            cardAlias = cardInfo.alias,
                            cardExpiryDate = cardInfo.expireDate,
                            cardBankName = cardInfo.bankName!!,
                            cardNumberPostfix = cardInfo.postfix!!,
                            cardIndex = cardInfo.cardIndex!!,
                            timeAdded = cardInfo.requestDate!!,
                            addedBy = cardInfo.pinnedValue,
                            cardNumber = cardInfo.pan
                    ),
                    message = result?.message ?: ""
            )
}
