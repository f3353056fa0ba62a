/*
 * Loading combine step: keeps a true flag as true and otherwise adds whether the card-list result
 * is still loading.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain

internal class LoadingFourth : suspend (Boolean, Resource<ResponseCardsListC2CDomain>) -> Boolean {
    override suspend fun invoke(
        flag: Boolean,
        value: Resource<ResponseCardsListC2CDomain>
    ): Boolean = flag || value.isLoading()
}
