package cardmapper

import com.prisalin.mini_domain.model.cardToCard.RegisterCardType
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseNewCardC2CDomain
import com.prisalin.navigation.model.card2card.NavModelCardsList
import mapper.toZoneInt

/** The cards the card search screen is handed (its navigation argument) back as the domain's list: cardtocard.CardListMapper.map undone. */
fun toDomainCardsList(cards: NavModelCardsList?): ResponseCardsListC2CDomain = ResponseCardsListC2CDomain(
    responseCardC2CS = cards?.responseCardC2CS?.filterNotNull()?.map {
        ResponseCardItemsC2CDomain(
            isAddNewCard = it.isAddNewCard, pinned = it.pinned, imageIdPattern = it.imageIdPattern,
            imageId = it.imageId, ownerName = it.ownerName, colorRange = it.colorRange, prefix = it.prefix,
            alias = it.alias, expireDate = it.expireDate, bankName = it.bankName, postfix = it.postfix,
            cardIndex = it.cardIndex, requestDate = it.requestDate, pinnedValue = it.pinnedValue, pan = it.pan,
            isLoading = it.isLoading, active = it.active, cardTypes = it.cardTypes,
            cardZone = listOfNotNull(it.cardZone?.let { zone -> RegisterCardType.valueOf(zone) }),
            activeBank = it.activeBank, bankBadgeMessage = it.bankBadgeMessage
        )
    },
    newCard = cards?.newCard?.let { ResponseNewCardC2CDomain(it.imageId, it.logoId, it.title, it.colorRange) }
)

/** A card's zone as the card screens' arguments carry it (its first zone), null when it has none. */
fun mapCardZone(zones: List<RegisterCardType>?): Int? = zones?.toZoneInt()
