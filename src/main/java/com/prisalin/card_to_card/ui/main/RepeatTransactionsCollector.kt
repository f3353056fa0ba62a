package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionAndConfigDomain
import kotlinx.coroutines.flow.FlowCollector

class RepeatTransactionsCollector(
    private val card: ViewModelMainCardToCard
) : FlowCollector<ResponseRepeatTransActionAndConfigDomain> {
    /**
     * Both halves of the combined response go through the same steps, each with its own callback,
     * and either callback reloads both halves.
     */
    override suspend fun emit(value: ResponseRepeatTransActionAndConfigDomain) {
        card.checkForUnauthorized(value.transactions.toPair(), ReloadTransactionsFirst(card))
        card.postError(value.transactions)
        card.repeatTransListFlow.value = value.transactions

        card.checkForUnauthorized(value.config.toPair(), ReloadTransactionsSecond(card))
        card.postError(value.config)
        // The config's answer ends the repeat part's loading (loadingCombined), when the screen
        // draws the list: it is published once the list has its answer too.
        if (!value.transactions.isLoading()) card.repeatTransConfigFlow.value = value.config
    }
}
