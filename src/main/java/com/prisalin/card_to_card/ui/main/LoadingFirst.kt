/*
 * Loading combine step: true when the repeat-transaction config is loading or loadingNav is true,
 * and false only when neither reports loading.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionConfigC2CDomain

internal class LoadingFirst : suspend (Resource<ResponseRepeatTransActionConfigC2CDomain>, Boolean) -> Boolean {
    override suspend fun invoke(
        config: Resource<ResponseRepeatTransActionConfigC2CDomain>,
        loadingNav: Boolean
    ): Boolean = config.isLoading() || loadingNav
}
