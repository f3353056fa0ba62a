/*
 * Each object converts one backend answer to a domain model, or one domain request to a backend
 * body, for the card-to-card repository. Nullable remote fields get defaults as they cross:
 * strings become empty, flags false, numbers 0 and most lists empty. Fields that the domain keeps
 * nullable pass through unchanged. CardsListMapper.toCard is shared by the source-list,
 * target-list and card-update mappings, so any change there affects all three.
 */
package com.prisalin.repository.card2card.mapper

import com.prisalin.mini_domain.model.card2card.ActiveBanksItemDomain
import com.prisalin.mini_domain.model.card2card.CardItemsDomain
import com.prisalin.mini_domain.model.card2card.CardVerificationStatus
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.RequestSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardProfileDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardActiveBanksDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardCampaignInfoDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardConfigDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDeleteCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDescriptionDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardLandingConfigDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardTacInfoDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.ResponseSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseTargetCardsListDomain
import com.prisalin.remote.model.card2card.CardsItemRemote
import com.prisalin.remote.model.card2card.RequestCardToCardUpdateCardRemote
import com.prisalin.remote.model.card2card.RequestCheckSourceRemote
import com.prisalin.remote.model.card2card.RequestRestrictionRemote
import com.prisalin.remote.model.card2card.RequestSourceCardsRemote
import com.prisalin.remote.model.card2card.ResponseCardProfileRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardActiveBanksRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardConfigRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardDeleteCardRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardUpdateCardRemote
import com.prisalin.remote.model.card2card.ResponseCheckSourceRemote
import com.prisalin.remote.model.card2card.ResponseSourceCardsListRemote
import com.prisalin.remote.model.card2card.ResponseTargetCardsListRemote

// The card-to-card screens' repository (repository.card2card): the backend's answers as the
// screens' domain models and their requests as the backend's bodies.

object ActiveBanksMapper {
    /**
     * banks is mapped without a null default, unlike the card lists below. For each bank, uid,
     * name and both certificates default to empty, while code, imageId, providerImages and
     * cardPrefixes pass through as sent.
     */
    fun toDomain(remote: ResponseCardToCardActiveBanksRemote) = ResponseCardToCardActiveBanksDomain(
        maxTimeout = remote.maxTimeout,
        banks = remote.banks.map {
            ActiveBanksItemDomain(
                uid = it.uid.orEmpty(), code = it.code, imageId = it.imageId, name = it.name.orEmpty(),
                xferCert = it.xferCert.orEmpty(), providerImages = it.providerImages,
                profileCert = it.profileCert.orEmpty(), cardPrefixes = it.cardPrefixes
            )
        }
    )
}

object CardsListMapper {
    /**
     * pinned defaults to false and requestDate to 0L. ownerName, alias, expireDate, imageId,
     * imageIdPattern and pinnedValue stay as sent and may be null. For example, a card sent with
     * only cardIndex becomes an unpinned card with an empty prefix, postfix, bank name and colour
     * range.
     */
    fun toCard(it: CardsItemRemote) = CardItemsDomain(
        pinned = it.pinned ?: false, imageIdPattern = it.imageIdPattern, imageId = it.imageId,
        ownerName = it.ownerName, colorRange = it.colorRange.orEmpty(), prefix = it.prefix.orEmpty(),
        alias = it.alias, expireDate = it.expireDate, bankName = it.bankName.orEmpty(),
        postfix = it.postfix.orEmpty(), cardIndex = it.cardIndex.orEmpty(),
        requestDate = it.requestDate ?: 0L, pinnedValue = it.pinnedValue
    )

    /**
     * A missing cards list gives an empty domain list rather than null; toTargetDomain below does
     * the same.
     */
    fun toSourceDomain(remote: ResponseSourceCardsListRemote) =
        ResponseSourceCardsListDomain(remote.cards.orEmpty().map(::toCard))

    fun toTargetDomain(remote: ResponseTargetCardsListRemote) =
        ResponseTargetCardsListDomain(remote.cards.orEmpty().map(::toCard))
}

object CardProfileMapper {
    /**
     * The backend's name becomes cardHolder. colorRange is passed on as sent and may be null,
     * unlike toCard, which defaults it to empty.
     */
    fun toDomain(remote: ResponseCardProfileRemote) = ResponseCardProfileDomain(
        cardHolder = remote.name.orEmpty(), bankName = remote.bankName.orEmpty(),
        imageIdPattern = remote.imageIdPattern, imageId = remote.imageId, colorRange = remote.colorRange
    )
}

object CheckSourceMapper {
    /**
     * panType is sent as its panType code, or null when the domain request has none.
     */
    fun toRemote(param: RequestCheckSourceDomain) = RequestCheckSourceRemote(
        prefix = param.prefix, postfix = param.postfix, panType = param.panType?.panType,
        cardIndex = param.cardIndex, amount = param.amount
    )

    /**
     * A missing status is read as -1 before statusTypeOf chooses the domain status.
     */
    fun toDomain(remote: ResponseCheckSourceRemote) = ResponseCheckSourceDomain(
        status = CardVerificationStatus.statusTypeOf(remote.status ?: -1),
        description = remote.description.orEmpty(),
        nationalDescription = remote.nationalDescription.orEmpty(),
        cert = remote.cert.orEmpty()
    )
}

object ConfigMapper {
    /**
     * Every transfer and cash-in limit defaults to 0 when missing, and the remote cashInXferMin
     * and cashInXferMax become cashInMin and cashInMax. cashInDefaults is copied into a new
     * mutable list.
     */
    fun toDomain(remote: ResponseCardToCardConfigRemote) = ResponseCardToCardConfigDomain(
        cardXferMax = remote.cardXferMax ?: 0, cardXferMin = remote.cardXferMin ?: 0,
        walletXferMin = remote.walletXferMin ?: 0, walletXferMax = remote.walletXferMax ?: 0,
        cashInMin = remote.cashInXferMin ?: 0, cashInMax = remote.cashInXferMax ?: 0,
        cashInDefaults = remote.cashInDefaults.orEmpty().toMutableList(),
        cashInDefaultValue = remote.cashInDefaultValue,
        landingConfig = remote.landingConfig?.let {
            // Built only when the backend sends landingConfig, and null otherwise. Inside it,
            // campaignInfo, description and tacInfo are always built, with false flags and empty
            // texts when their parts are missing.
            ResponseCardToCardLandingConfigDomain(
                bannerId = it.bannerId.orEmpty(),
                campaignInfo = ResponseCardToCardCampaignInfoDomain(
                    it.campaignInfo?.isEnable ?: false, it.campaignInfo?.title.orEmpty(), it.campaignInfo?.type
                ),
                description = ResponseCardToCardDescriptionDomain(it.description?.keywords, it.description?.note),
                tacInfo = ResponseCardToCardTacInfoDomain(
                    it.tacInfo?.isEnable ?: false, it.tacInfo?.title.orEmpty(), it.tacInfo?.url.orEmpty()
                ),
                title = it.title.orEmpty()
            )
        }
    )
}

object DeleteCardMapper {
    /**
     * The message defaults to empty when the result or its message is missing; cardIndex defaults
     * to empty as well.
     */
    fun toDomain(remote: ResponseCardToCardDeleteCardRemote) =
        ResponseCardToCardDeleteCardDomain(remote.cardIndex.orEmpty(), remote.result?.message.orEmpty())
}

object RequestSourceCardsMapper {
    /**
     * Null entries are dropped from both lists. A null list stays null instead of becoming empty.
     */
    fun toRemote(param: RequestSourceCardsListDomain) = RequestSourceCardsRemote(
        restrictions = param.restrictions?.filterNotNull()?.map { RequestRestrictionRemote(it.type, it.field, it.values) },
        orders = param.orders?.filterNotNull()
    )
}

object UpdateCardMapper {
    fun toRemote(param: RequestCardToCardUpdateCardDomain) =
        RequestCardToCardUpdateCardRemote(cardIndex = param.cardIndex, alias = param.alias, pinned = param.pinned)

    /**
     * A missing cardInfo is mapped from a default CardsItemRemote(), so the answer always carries
     * a card, filled with whatever defaults that constructor and toCard give.
     */
    fun toDomain(remote: ResponseCardToCardUpdateCardRemote) = ResponseCardToCardUpdateCardDomain(
        cardInfo = CardsListMapper.toCard(remote.cardInfo ?: CardsItemRemote()),
        message = remote.result?.message.orEmpty()
    )
}
