/*
 * Turns a restriction-filtered cardsSource call into a list of domain card items. execute copies
 * each caller restriction into the network request, hands the call to TaskPinImpl as job1 together
 * with the pin result stream, and maps every emitted ResponseCards through toCardsDomain. The
 * mapper reads the injected imageUrl, so image ids in the result are full paths rather than bare
 * ids.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.datanetwork.model.card.RequestCardsSource
import com.prisalin.app.android.datanetwork.model.card.RequestRestriction
import com.prisalin.app.android.datanetwork.model.card.profile.ResponseCards
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.model.card.RequestCardsSourceDomain
import com.prisalin.app.android.domain.model.card.ResponseCardsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import com.prisalin.app.android.api.ApiDigiPay

import io.reactivex.Observable

import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

import usecase.UseCaseCardsSource

class UseCaseCardsSourceImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: UseCasePinResultStream) : UseCaseCardsSource() {
    override fun execute(parameter: RequestCardsSourceDomain): Observable<ResponseCardsDomain> {
        // Each RequestRestriction copies type, field and values one to one, and the request's
        // second argument is always an empty list.
        return TaskPinImpl(
                job1 = {
                    apiDigiPay.cardsSource(
                            RequestCardsSource(
                                    restrictions = parameter.restrictions.map { RequestRestriction(type = it.type, field = it.field, values = it.values) },
                                    emptyList()
                            )
                    ).toObservable()
                },
                useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            // A NullPointerException thrown inside the mapper reaches subscribers as an error,
            // since RxJava's map turns thrown exceptions into onError.
            it.toCardsDomain(this)
        }
    }

    /**
     * A null cards list yields an empty list, but a null item or a null pinned, prefix, bankName,
     * postfix, cardIndex or requestDate throws.
     */
    private fun ResponseCards.toCardsDomain(source: UseCaseCardsSourceImpl): ResponseCardsDomain =
            ResponseCardsDomain(
                    cards = this.cards?.map {
                        // Image ids get imageUrl prepended only when present, so base/ plus 7
                        // gives base/7. colorRange tolerates nulls: [null, 5] becomes [0, 5] and a
                        // missing list becomes empty.
                        CardsItemDomain(
                                pinned = it?.pinned!!,
                                imageIdPattern = it.imageIdPattern?.let { source.imageUrl + it },
                                imageId = it.imageId?.let { source.imageUrl + it },
                                ownerName = it.ownerName,
                                colorRange = it.colorRange?.map { it ?: 0 } ?: emptyList(),
                                cardNumberPrefix = it.prefix!!,
                                cardAlias = it.alias,
                                cardExpiryDate = it.expireDate,
                                cardBankName = it.bankName!!,
                                cardNumberPostfix = it.postfix!!,
                                cardIndex = it.cardIndex!!,
                                timeAdded = it.requestDate!!,
                                addedBy = it.pinnedValue,
                                cardNumber = it.pan
                        )
                    } ?: emptyList()
            )

}
