/*
 * Converts a card-deletion network response into its domain form, keeping the card index and the
 * result message.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.datanetwork.model.card.profile.ResponseCardsDelete
import com.prisalin.app.android.domain.model.card.ResponseCardsDeleteDomain

import io.reactivex.functions.Function

internal object CardsDeleteMapper : Function<ResponseCardsDelete, ResponseCardsDeleteDomain> {
    override fun apply(it: ResponseCardsDelete): ResponseCardsDeleteDomain {
        // A null cardIndex throws a NullPointerException here, while a missing result or message
        // becomes an empty string.
        return ResponseCardsDeleteDomain(
            cardIndex = it.cardIndex!!,
            message = it.result?.message.orEmpty()
        )
    }
}
