/*
 * Checks a card-list response against one card profile. If the matching card is expired, it opens
 * the expiration-date dialog; otherwise it moves on to the destination-card step. Each emission
 * first goes through the unauthorized check and then through error posting. The unauthorized check
 * gets a lambda that reruns the expired-card search for the same profile. Only a successful
 * response with a list reaches the search.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import kotlinx.coroutines.flow.FlowCollector

class CardNumberExpireCollector(
    private val card: ViewModelMainCardToCard,
    private val cardProfile: NavModelCardProfile?,
) : FlowCollector<Resource<ResponseCardsListC2CDomain?>> {
    override suspend fun emit(value: Resource<ResponseCardsListC2CDomain?>) {
        val pair = toPair(value)
        card.checkForUnauthorized(pair, ShowCardProfileLambda(card, cardProfile))
        card.postError(value)
        if (value.status != Resource.Status.SUCCESS) return
        val responseCardC2CS = value.data?.responseCardC2CS ?: return
        for (cardItem in responseCardC2CS) {
            // A match needs equal PANs and navigation enabled. The loop breaks after the first
            // match, so later items with the same PAN are ignored.
            if (cardItem?.pan == cardProfile?.cardNumberC2C?.pan && card.isNavigationEnabled) {
                if (cardItem?.expired == true) {
                    card.launchNavigateToDialogExpirationDate(
                        cardItem,
                        card.isNavigationEnabled
                    )
                    break
                }
                // The copy carries IGNORE as its registration mode and leaves the stored profile
                // as it is.
                card.launchNavigateToDestinationCardByIndex(
                    cardProfile?.copy(
                        cardExternalRegistrationMode = NavModelRegistionMode.IGNORE
                    ),
                    true
                )
                break
            }
        }
    }
}
