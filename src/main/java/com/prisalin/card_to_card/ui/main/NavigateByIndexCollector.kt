/*
 * Handles each card-profile result from a lookup by card index. The result goes to the
 * unauthorized check with a lambda that reruns the index navigation for the same profile and
 * showPan, and is then stored in cardProfileFlow. A successful result with data leads to
 * navigation by registration mode.
 */
package com.prisalin.card_to_card.ui.main

import androidx.navigation.NavOptions
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationIds

internal class NavigateByIndexCollector(
    private val viewModel: ViewModelMainCardToCard,
    private val profile: NavModelCardProfile?,
    private val showPan: Boolean,
    private val cardItem: ResponseCardItemsC2CDomain?,
    private val activeBanks: ResponseActiveBanksC2CDomain?,
) : FlowCollector<Resource<ResponseCardProfileC2CDomain?>> {
    override suspend fun emit(value: Resource<ResponseCardProfileC2CDomain?>) {
        viewModel.checkForUnauthorized(
            value.toPair()
        ) {
            viewModel.launchNavigateToDestinationCardByIndex(profile, showPan)
        }
        viewModel.cardProfileFlow.value = value
        if (value.status == Resource.Status.SUCCESS) {
            value.data?.let {
                // These options pop the back stack up to and including
                // NavigationIds.popUpDestination before navigating. The PAN path passes no such
                // options.
                viewModel.callNavigateByRegistrationMode(
                    viewModel.toCardProfile(cardItem, activeBanks),
                    NavOptions.Builder().setPopUpTo(NavigationIds.popUpDestination, true).build()
                )
            }
        }
    }
}
