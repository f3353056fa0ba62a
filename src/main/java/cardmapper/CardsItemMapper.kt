/*
 * Each card of a ResponseGetCardsDomain is copied field by field into a CardsItemView. Only
 * isItSource, badge and availableServiceType are derived rather than copied straight across.
 */
package cardmapper

import com.prisalin.mini_domain.model.cardManagement.ResponseGetCardsDomain
import com.prisalin.navigation.model.cardManagement.BadgeModel
import com.prisalin.navigation.model.cardManagement.CardsItemView

/** The cards card management lists, as its screens show them; source cards carry the services they may be attached to. */
object CardsItemMapper {
    /**
     * Any non-null availableServiceType, even an empty list, marks every card as a source; the
     * default null marks none.
     */
    fun toCardsItemViews(cards: ResponseGetCardsDomain, availableServiceType: List<Int>? = null): List<CardsItemView> =
        cards.cards.map {
            // A missing badge stays null, and a present one keeps only its image id and background
            // colour in a BadgeModel.
            CardsItemView(
                pinned = it.pinned,
                imageIdPattern = it.imageIdPattern,
                imageId = it.imageId,
                ownerName = it.ownerName,
                colorRange = it.colorRange,
                prefix = it.prefix,
                alias = it.alias,
                expireDate = it.expireDate,
                bankName = it.bankName,
                postfix = it.postfix,
                cardIndex = it.cardIndex,
                requestDate = it.requestDate,
                pinnedValue = it.pinnedValue,
                pan = it.pan,
                isLoading = it.isLoading,
                isItSource = availableServiceType != null,
                attachedServiceType = it.attachedServiceType,
                badge = it.badge?.let { badge -> BadgeModel(badge.imageId, badge.backgroundColor) },
                availableServiceType = availableServiceType
            )
        }
}
