/*
 * Turns an active-banks response into a navigation to the edit-card screen for one card. The
 * screen is built from the card's own fields, the profile that the view model derives from the
 * card and the banks, and the repeat-transaction recommendations held in the view model.
 */
package com.prisalin.card_to_card.ui.main

import cardtocard.MainCardToCardDirections
import cardtocard.cardZoneToInt
import cardtocard.toNavModel
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.navigation.model.card2card.NavModelRepeatTransActionList
import kotlinx.coroutines.flow.FlowCollector

class EditCardCollector(
    private val card: ViewModelMainCardToCard,
    private val domain: ResponseCardItemsC2CDomain,
    private val titleText: String?,
    private val subtitleText: String?,
    private val actionText: String?,
) : FlowCollector<Resource<ResponseActiveBanksC2CDomain?>> {
    override suspend fun emit(value: Resource<ResponseActiveBanksC2CDomain?>) {
        // Only the data is checked, not the status, so any emission that carries banks navigates.
        val data = value.data ?: return
        val justOverheadProfile = card.toCardProfile(domain, data)
        // Dates are split by index: "2027/08" gives year "2027" and month "08", and a date shorter
        // than seven characters throws. If cardZoneToInt returns null, the return leaves emit
        // before navigateDirections runs.
        card.navigateDirections(MainCardToCardDirections.actionToEditCard(
            cardProfile = justOverheadProfile,
            titleText = titleText,
            subTitleText = subtitleText,
            editDestinationCard = true,
            action = actionText,
            pan = domain.pan,
            ownerName = domain.ownerName,
            bankName = domain.bankName,
            expirationDateYear = domain.expireDate?.substring(0, 4),
            expirationDateMonth = domain.expireDate?.substring(5, 7),
            cardName = domain.alias,
            cardNumber = domain.cardIndex,
            isPinned = domain.pinned ?: false,
            repeatTransActionList = NavModelRepeatTransActionList(
                recommendations = card.repeatTransList.value.data?.recommendations?.map {
                    // Null recommendations stay as null entries, so the list keeps its length.
                    it?.let { toNavModel(it) }
                }
            ),
            cardZone = cardZoneToInt(domain.cardZone) ?: return
        ))
    }
}
