/*
 * Handles each active-banks result. It runs the unauthorized check with a banks reload, posts any
 * error and publishes the result. Then, on success with data, it either opens card selection or
 * loads user cards for the kept card index.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isError
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ActiveBanksCollector(
    private val card: ViewModelMainCardToCard,
    private val refHolder: Ref.ObjectRef<String?>
) : FlowCollector<Resource<List<ResponseActiveBanksC2CDomain>>> {
    override suspend fun emit(value: Resource<List<ResponseActiveBanksC2CDomain>>) {
        card.checkForUnauthorized(value.toPair(), ActiveBanksReload(card))
        card.postError(value)
        card.activeBanksFlow.value = value

        if (value.status == Resource.Status.SUCCESS && value.data != null) {
            if (card.navArgs.isCardSelection)
                card.navigateToCardSelection(true)
            else
                card.launchGetUserCards(refHolder.element)
        }

        // Navigation is allowed only when the result isn't an error and a card index was kept, so
        // a loading result with an index allows it.
        card.canNavigateFlow.value = !value.isError() && refHolder.element != null
    }
}
