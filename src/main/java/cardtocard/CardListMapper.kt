/*
 * The domain card list becomes the navigation model: each card goes through the private map, and
 * the new-card entry becomes a NavModelNewCard.
 */
package cardtocard

import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.navigation.model.card2card.CardItemsC2CDomain
import com.prisalin.navigation.model.card2card.NavModelCardsList
import com.prisalin.navigation.model.card2card.NavModelNewCard

/** The user's cards as the card selection screen takes them (its navigation argument). */
object CardListMapper {
    /**
     * A null answer gives a model with both parts null, and null entries in the card list stay
     * null in place, so positions match the input.
     */
    fun map(data: ResponseCardsListC2CDomain?): NavModelCardsList = NavModelCardsList(
        data?.responseCardC2CS?.map { it?.let(::map) },
        data?.newCard?.let { NavModelNewCard(it.imageId, it.logoId, it.title, it.colorRange) }
    )

    /**
     * Fields are copied as they are, except cardZone: only the first zone's cardType is kept, and
     * an empty zone list gives null.
     */
    private fun map(card: ResponseCardItemsC2CDomain) = CardItemsC2CDomain(
        isAddNewCard = card.isAddNewCard,
        pinned = card.pinned,
        imageIdPattern = card.imageIdPattern,
        imageId = card.imageId,
        ownerName = card.ownerName,
        colorRange = card.colorRange,
        prefix = card.prefix,
        alias = card.alias,
        expireDate = card.expireDate,
        bankName = card.bankName,
        postfix = card.postfix,
        cardIndex = card.cardIndex,
        requestDate = card.requestDate,
        pinnedValue = card.pinnedValue,
        pan = card.pan,
        isLoading = card.isLoading,
        active = card.active,
        cardTypes = card.cardTypes,
        activeBank = card.activeBank,
        bankBadgeMessage = card.bankBadgeMessage,
        cardZone = card.cardZone.firstOrNull()?.cardType
    )
}
