/*
 * Loads the cardsTarget list and converts it to domain card items. execute makes the call with no
 * request body and wraps it in TaskPinImpl alongside the pin result stream. It then maps each
 * response through toCardsDomain, which prefixes image ids with the injected imageUrl.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.datanetwork.model.card.profile.ResponseCards
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.model.card.ResponseCardsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import com.prisalin.app.android.api.ApiDigiPay

import io.reactivex.Observable

import lb0.r_2

import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

import usecase.UseCaseCardsTarget

class UseCaseCardsTargetImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: UseCasePinResultStream) : UseCaseCardsTarget() {
    override fun execute(parameter: r_2): Observable<ResponseCardsDomain> {
        return TaskPinImpl(
                job1 = {
                    apiDigiPay.cardsTarget().toObservable()
                },
                useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            // Exceptions thrown while converting reach subscribers as onError through RxJava's
            // map.
            it.toCardsDomain(this)
        }
    }

    /**
     * A null cards list maps to an empty list, but a null item or any null required field throws.
     */
    private fun ResponseCards.toCardsDomain(source: UseCaseCardsTargetImpl): ResponseCardsDomain =
            ResponseCardsDomain(
                    cards = this.cards?.map {
                        // Unlike the cardsSource mapper, colorRange is strict here: a missing list
                        // or a null entry, as in [3, null], throws NullPointerException. Image ids
                        // still get imageUrl prepended when present.
                        CardsItemDomain(
                                pinned = it?.pinned!!,
                                imageIdPattern = it.imageIdPattern?.let { source.imageUrl + it },
                                imageId = it.imageId?.let { source.imageUrl + it },
                                ownerName = it.ownerName,
                                colorRange = it.colorRange!!.map { it!! },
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
