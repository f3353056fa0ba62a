/*
 * Handles each user-cards result, which holds a source part and a destiniation part. The source
 * part is published, checked and error-posted first. On success, a requested card index is
 * resolved once. The destiniation part then goes through the same steps.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isError
import com.prisalin.mini_domain.model.isSuccess
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.ResponseUserCardsDomain
import kotlinx.coroutines.flow.FlowCollector

class UserCardsCollector(
    private val card: ViewModelMainCardToCard,
    private var cardIndex: String?
) : FlowCollector<ResponseUserCardsDomain> {
    override suspend fun emit(value: ResponseUserCardsDomain) {
        card.userCardsFlow.value = value.source

        card.checkForUnauthorized(value.source.toPair(), SelectUserCardFirst(card, cardIndex))
        card.postError(value.source)

        // Navigation is allowed only while the source is neither an error nor a success and an
        // index is pending, as during loading.
        card.canNavigateFlow.value = !value.source.isError() && !value.source.isSuccess() && cardIndex != null

        if (value.source.status == Resource.Status.SUCCESS && value.source.data != null) {
            val list = value.source.data!!.responseCardC2CS
            // Select the card whose index was requested, if any, once (the other list may answer later)
            cardIndex?.let { index ->
                card.launchNavigateToDestinationCardByIndexAndPanStatic(
                    list?.find { it?.cardIndex == index }
                )
                cardIndex = null
            }

            // An empty or missing source list opens card selection.
            if (value.source.data!!.responseCardC2CS.isNullOrEmpty())
                card.navigateToCardSelection(true)
        }

        card.sourceCardsFlow.value = value.destiniation
        // By this point the index may already be cleared, so this retry can reload with null.
        card.checkForUnauthorized(value.destiniation.toPair(), SelectUserCardSecond(card, cardIndex))
        card.postError(value.destiniation)
    }
}
