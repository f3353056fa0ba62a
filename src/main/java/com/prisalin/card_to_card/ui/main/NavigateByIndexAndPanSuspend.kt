package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks

// Looks the card's PAN up among the active banks and collects the result,
// provided the card has a PAN and the active banks are loaded
class NavigateByIndexAndPanSuspend(
    private val domain: ResponseCardItemsC2CDomain?,
    private val card: ViewModelMainCardToCard,
) {
    /**
     * Does nothing unless the card item is present, has a non-empty PAN and active banks are
     * already loaded.
     */
    suspend fun invoke() {
        val domain = domain ?: return
        if (domain.pan.isNullOrEmpty()) return
        // Returns silently when active banks are not loaded yet, and nothing here retries later.
        if (card.activeBanksFlow.value.data == null) return

        val findInActiveBanksFlow = card
            .findInActiveBanksUseCase
            .invoke(UseCaseCardFindInActiveBanks.Params(domain.pan, true))

        // Suspends until the lookup flow completes, handing each emission to the collector along
        // with this card item.
        findInActiveBanksFlow.collect(NavigateByIndexAndPanFlowCollector(card, domain))
    }
}
