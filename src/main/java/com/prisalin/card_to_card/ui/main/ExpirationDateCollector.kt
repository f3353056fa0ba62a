/*
 * Turns an active-banks response into a navigation to the expiration-date dialog for one card. It
 * passes along the source-card flag and the profile that the view model builds from the card and
 * the banks.
 */
package com.prisalin.card_to_card.ui.main

import cardtocard.MainCardToCardDirections
import cardtocard.cardZoneToInt
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import kotlinx.coroutines.flow.FlowCollector

class ExpirationDateCollector(
    private val card: ViewModelMainCardToCard,
    private val domain: ResponseCardItemsC2CDomain,
    private val sourceCard: Boolean,
) : FlowCollector<Resource<ResponseActiveBanksC2CDomain?>> {
    override suspend fun emit(value: Resource<ResponseActiveBanksC2CDomain?>) {
        // The status is not checked, so any emission with data proceeds.
        val data = value.data ?: return
        val justOverheadProfile = card.toCardProfile(domain, data)
        // Year and month come from characters 0–3 and 5–6 of the expiry date. A null card zone
        // returns before navigating.
        card.navigateDirections(MainCardToCardDirections.actionToDialogExpirationDate(
            sourceCard = sourceCard,
            cardProfile = justOverheadProfile,
            expirationDateYear = domain.expireDate?.substring(0, 4),
            expirationDateMonth = domain.expireDate?.substring(5, 7),
            cardName = domain.alias,
            cardNumber = domain.cardIndex,
            isPinned = domain.pinned ?: false,
            cardZone = cardZoneToInt(domain.cardZone) ?: return
        ))
    }
}
