/*
 * Handles each bank-config result in a fixed order. It runs the unauthorized check with a retry
 * that does nothing, then posts any error, and then publishes the result to cardConfigFlow.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksConfigDomain
import kotlinx.coroutines.flow.FlowCollector

class ConfigCollector(
    private val card: ViewModelMainCardToCard
) : FlowCollector<Resource<ResponseActiveBanksConfigDomain>> {
    override suspend fun emit(value: Resource<ResponseActiveBanksConfigDomain>) {
        card.checkForUnauthorized(value.toPair(), ConfigDoNothing)
        card.postError(value)
        card.cardConfigFlow.value = value
    }
}
