/*
 * Handles each card-profile result from a lookup by encrypted PAN. The result goes to the
 * unauthorized check with a lambda that reruns the PAN-based navigation for the same card, and is
 * then stored in cardProfileFlow. A successful result with data then triggers navigation by
 * registration mode.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateByIndexAndPanCollector(
    private val viewModel: ViewModelMainCardToCard,
    private val cardItem: ResponseCardItemsC2CDomain,
    private val activeBanks: ResponseActiveBanksC2CDomain
) : FlowCollector<Resource<ResponseCardProfileC2CDomain?>> {
    override suspend fun emit(value: Resource<ResponseCardProfileC2CDomain?>) {
        viewModel.checkForUnauthorized(value.toPair()) {
            viewModel.launchNavigateToDestinationCardByIndexAndPanStatic(cardItem)
        }
        viewModel.cardProfileFlow.value = value
        if (value.status == Resource.Status.SUCCESS) {
            // The returned profile data only gates this step; the navigation profile is built from
            // cardItem and activeBanks.
            value.data?.let {
                viewModel.callNavigateByRegistrationMode(
                    viewModel.toCardProfile(cardItem, activeBanks)
                )
            }
        }
    }
}
