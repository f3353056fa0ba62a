/*
 * Loading combine step: true if loadingFlag is already set or the active-banks result is loading,
 * so earlier loading state carries through.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain

internal class LoadingSecond : suspend (Boolean, Resource<List<ResponseActiveBanksC2CDomain>>) -> Boolean {
    override suspend fun invoke(
        loadingFlag: Boolean,
        value: Resource<List<ResponseActiveBanksC2CDomain>>
    ): Boolean = loadingFlag || value.isLoading()
}
