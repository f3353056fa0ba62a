package com.prisalin.card_to_card.ui.main

import kotlin.jvm.internal.Ref

internal suspend fun ViewModelMainCardToCard.loadActiveBanks(
    cardIndex: String?
) {
    // If left null, the collector disables navigation and loads user cards without an index.
    val refHolder = Ref.ObjectRef<String?>()
    // Only the first request with a card index starts navigation loading and keeps the index
    if (cardIndex != null && !navigationLoadingFlow.value) {
        navigationLoadingFlow.value = true
        refHolder.element = cardIndex
    }

    banksListUseCase.execute(true).collect(ActiveBanksCollector(this, refHolder))
}
