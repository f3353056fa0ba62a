/*
 * Converts the remote card-list and card-profile-config responses into domain models, filling
 * absent fields with defaults so the domain side sees fewer nulls.
 */
package zz

import com.prisalin.mini_domain.model.cardManagement.BadgeDomain
import com.prisalin.mini_domain.model.cardManagement.CardsItemDomain
import com.prisalin.mini_domain.model.cardManagement.ResponseGetCardsDomain
import com.prisalin.remote.model.card2card.ResponseCardsListC2CRemote
import com.prisalin.remote.model.cashOutCard.ResponseGetCardProfileConfigRemote

/** The card lists card management shows, and the card inquiry's config. */
object CardMapper {
    /**
     * A null card list becomes an empty one, and availableServiceType passes through as is.
     */
    fun map(input: ResponseCardsListC2CRemote) = ResponseGetCardsDomain(
        cards = input.cards.orEmpty().map {
            // A missing pinned becomes false and requestDate 0, while colorRange, prefix,
            // bankName, postfix and cardIndex become empty. The other fields, pan and alias among
            // them, keep their nulls, and a badge is built only when the remote card has one.
            CardsItemDomain(
                pinned = it.pinned ?: false,
                imageIdPattern = it.imageIdPattern,
                imageId = it.imageId,
                ownerName = it.ownerName,
                colorRange = it.colorRange.orEmpty(),
                prefix = it.prefix.orEmpty(),
                alias = it.alias,
                expireDate = it.expireDate,
                bankName = it.bankName.orEmpty(),
                postfix = it.postfix.orEmpty(),
                cardIndex = it.cardIndex.orEmpty(),
                requestDate = it.requestDate ?: 0,
                pinnedValue = it.pinnedValue,
                pan = it.pan,
                attachedServiceType = it.attachedServiceType,
                badge = it.badge?.let { badge -> BadgeDomain(badge.imageId, badge.backgroundColor) }
            )
        },
        availableServiceType = input.availableServiceType
    )

    /** The certificate's name the inquiry fetches and sends back with the card. */
    class ProfileConfig(val certFile: String)

    /**
     * A missing certFile becomes an empty name rather than a null.
     */
    fun mapConfig(input: ResponseGetCardProfileConfigRemote) = ProfileConfig(input.certFile.orEmpty())
}
