package mapper

import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.mini_domain.model.cardToCard.CardVerificationStatus
import com.prisalin.mini_domain.model.cardToCard.RegisterCardType
import com.prisalin.mini_domain.model.cardToCard.RegistionMode
import com.prisalin.mini_domain.model.cardToCard.RequestC2CPanDtoC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyPanDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPanPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.RequestPutRepeatTransactionDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseBadgeC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseBannerRepeatTransActionC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardAmountConfigDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDefaultCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDeleteCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDirectDebitC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseNewCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CTopDescDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionConfigC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionInfoC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.model.paymentDetail.ActivityDetailDomain
import com.prisalin.remote.model.card2card.C2CPanDtoC2CRemote
import com.prisalin.remote.model.card2card.CardsItemC2CRemote
import com.prisalin.remote.model.card2card.RequestCard2CardVerifyPanRemote
import com.prisalin.remote.model.card2card.RequestCard2CardVerifyRemote
import com.prisalin.remote.model.card2card.RequestCardToCardAmountConfigRemote
import com.prisalin.remote.model.card2card.RequestCardToCardPanAmountConfigRemote
import com.prisalin.remote.model.card2card.RequestCheckSourceRemote
import com.prisalin.remote.model.card2card.RequestPutRepeatTransactionRemote
import com.prisalin.remote.model.card2card.RequestRestrictionRemote
import com.prisalin.remote.model.card2card.RequestSourceCardsRemote
import com.prisalin.remote.model.card2card.RequestUpdateCardC2CRemote
import com.prisalin.remote.model.card2card.ResponseBankRemoteC2C
import com.prisalin.remote.model.card2card.ResponseC2CDynamicPinRemote
import com.prisalin.remote.model.card2card.ResponseCard2CardVerifyRemote
import com.prisalin.remote.model.card2card.ResponseCardProfileC2CRemote
import com.prisalin.remote.model.card2card.ResponseCardToCardAmountConfigRemote
import com.prisalin.remote.model.card2card.ResponseCardsListC2CRemote
import com.prisalin.remote.model.card2card.ResponseCheckSourceRemote
import com.prisalin.remote.model.card2card.ResponseDeleteCardC2CRemote
import com.prisalin.remote.model.card2card.ResponsePaymentC2CRemote
import com.prisalin.remote.model.card2card.ResponseRepeatTransActionConfigC2CRemote
import com.prisalin.remote.model.card2card.ResponseRepeatTransActionListC2CRemote
import com.prisalin.remote.model.card2card.ResponseUpdateCardC2CRemote
import com.prisalin.remote.model.card2card.cardConfig.ResponseC2CCardConfig
import com.prisalin.remote.model.card2card.register.RequestRegisterCardRemote
import com.prisalin.remote.model.card2card.register.ResponseRegisterCardRemote
import receipt.toActivityInfoList

// The card-to-card repository's mappers between the backend's models and the domain's.

fun ResponseBankRemoteC2C.toDomain() = ResponseActiveBanksC2CDomain(
    cardExternalRegistrationMode = RegistionMode.valueOf(cardExternalRegistrationMode),
    active = active,
    uid = uid,
    code = code,
    imageId = imageId,
    cardImageId = cardImageId,
    cardBankLogoImageId = cardBankLogoImageId,
    colorRange = colorRange,
    name = name,
    xferCert = xferCert,
    providerImages = providerImages,
    profileCert = profileCert,
    cardPrefixes = cardPrefixes,
    responseBadgeDomainC2C = badgeC2C?.let { ResponseBadgeC2CDomain(it.backgroundColor, it.borderColor, it.message, it.textColor, it.value) },
    responseDirectDebitDomainC2C = directDebit?.let { ResponseDirectDebitC2CDomain(it.dailyAmountMax) },
    xferCertUrl = xferCertFileUrl
)

/**
 * Builds the amount-limit request from the source and target card plus a trace value that the
 * domain input does not carry, and reads back the allowed range.
 */
object AmountConfigMapper {
    // Both card numbers go through this one helper, so the source and target cards are sent in the
    // same shape.
    private fun toRemote(pan: RequestCardToCardPanPaymentConfigDomain) =
        RequestCardToCardPanAmountConfigRemote(pan.expireDate, pan.postfix, pan.prefix, pan.type, pan.value)

    // The trace comes from the caller and sits between the bank code and the two cards. Nothing
    // here makes it up when it is missing.
    fun toRemote(input: RequestCardToCardPaymentConfigDomain, trace: String) =
        RequestCardToCardAmountConfigRemote(input.bankCode, trace, toRemote(input.pan), toRemote(input.targetPan))

    // The minimum and maximum are copied as they come, with no defaults filled in.
    fun toDomain(input: ResponseCardToCardAmountConfigRemote) =
        ResponseCardToCardAmountConfigDomain(maxAmount = input.maxAmount, minAmount = input.minAmount)
}

/**
 * A missing external registration description becomes an empty string.
 */
object CardConfigMapper {
    fun toDomain(input: ResponseC2CCardConfig) = ResponseC2CCardConfigDomain(input.externalRegisterDescription.orEmpty())
}

/**
 * When the answer has no result, the message is empty. The card index also falls back to empty.
 */
object CardDeleteMapper {
    fun toDomain(input: ResponseDeleteCardC2CRemote) =
        ResponseDeleteCardC2CDomain(input.cardIndex.orEmpty(), input.result?.message.orEmpty())
}

/**
 * One card item maps to the domain card, and the card list answer maps to the list with its
 * new-card and default-card tiles.
 */
object CardListMapper {
    /**
     * A missing cardTypes or cardZones becomes an empty list. Each zone is converted one by one
     * through RegisterCardType.valueOf, so the zone list keeps the server's order. The first zone
     * is the one toZoneInt sends back, so for zones [X, Y] only X's cardType goes out. The other
     * fields are copied without defaults.
     */
    fun toDomain(input: CardsItemC2CRemote) = ResponseCardItemsC2CDomain(
        pinned = input.pinned,
        imageIdPattern = input.imageIdPattern,
        imageId = input.imageId,
        ownerName = input.ownerName,
        colorRange = input.colorRange,
        prefix = input.prefix,
        alias = input.alias,
        expireDate = input.expireDate,
        bankName = input.bankName,
        postfix = input.postfix,
        cardIndex = input.cardIndex,
        requestDate = input.requestDate,
        pinnedValue = input.pinnedValue,
        pan = input.pan,
        active = input.active,
        cardTypes = input.cardTypes.orEmpty(),
        cardZone = input.cardZones.orEmpty().map { RegisterCardType.valueOf(it) },
        cardExternalRegistrationMode = RegistionMode.valueOf(input.cardExternalRegistrationMode),
        expired = input.expired
    )

    fun toDomain(input: ResponseCardsListC2CRemote) = ResponseCardsListC2CDomain(
        responseCardC2CS = input.cards?.map { toDomain(it) },
        newCard = input.newCard?.let { ResponseNewCardC2CDomain(it.imageId, it.logoId, it.title, it.colorRange) },
        defaultCard = input.defaultCard?.let { ResponseDefaultCardC2CDomain(it.imageId, it.logoId, it.title, it.colorRange) }
    )
}

/**
 * The domain input gives only the expiry and the type, and the card number comes from the caller.
 * It is passed as it stands, even when null.
 */
object CardPanMapper {
    fun toRemote(input: RequestC2CPanDtoC2CDomain, pan: String?) = C2CPanDtoC2CRemote(input.expireDate, input.type, pan)
}

/**
 * The two overloads read different remote types, one for card-to-card and one for cash-out. Both
 * default the holder's name and the bank name to empty and pass the images and colour range
 * through.
 */
object CardProfileMapper {
    /**
     * The remote name goes into the first slot, which the cash-out overload fills from cardHolder
     * instead.
     */
    fun toDomain(input: ResponseCardProfileC2CRemote) = ResponseCardProfileC2CDomain(
        input.name.orEmpty(), input.bankName.orEmpty(), input.imageIdPattern, input.imageId, input.colorRange
    )

    /** cash-out: the profile of the card the wallet is cashed out to. */
    fun toDomain(input: com.prisalin.remote.model.cashOutCard.ResponseCardProfileRemote) =
        com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain(
            input.cardHolder.orEmpty(), input.bankName.orEmpty(), input.imageIdPattern, input.imageId, input.colorRange
        )
}

/**
 * Restrictions are copied one for one as type, field and values, and a null restriction list stays
 * null. The orders are passed unchanged.
 */
object CardSourceListMapper {
    fun toRemote(input: RequestSourceCardsListDomainC2C) = RequestSourceCardsRemote(
        input.restrictionC2CS?.map { RequestRestrictionRemote(it.type, it.field, it.values) }, input.orders
    )
}

/**
 * Builds the transfer verification request with card numbers given by the caller, and turns the
 * answer's status into the domain's.
 */
object CardVerifyMapper {
    /**
     * The number comes from the value argument. Only the type, prefix and postfix are taken from
     * the domain card.
     */
    private fun toRemote(pan: RequestCard2CardVerifyPanDomain, value: String) =
        RequestCard2CardVerifyPanRemote(value, pan.type, pan.prefix, pan.postfix)

    /**
     * The pan and targetPan strings replace whatever number the domain cards would carry. The
     * certificate, national code and amount are copied unchanged.
     */
    fun toRemote(input: RequestCard2CardVerifyDomain, pan: String, targetPan: String) = RequestCard2CardVerifyRemote(
        pan = toRemote(input.pan, pan),
        targetPan = toRemote(input.targetPan, targetPan),
        cert = input.cert,
        nationalCode = input.nationalCode,
        amount = input.amount
    )

    /** The verification status is the result's status; -1 when the answer has none. */
    fun toDomain(input: ResponseCard2CardVerifyRemote) = ResponseCardToCardVerifyDomain(input.result?.status ?: -1)
}

/**
 * Checks a source card with a request, and maps the answer to a verification status with its
 * texts.
 */
object CheckSourceMapper {
    /**
     * A null panType sends null in the type slot. Otherwise its panType value goes out, together
     * with the prefix, postfix, card index and amount.
     */
    fun toRemote(input: RequestCheckSourceDomain) =
        RequestCheckSourceRemote(input.prefix, input.postfix, input.panType?.panType, input.cardIndex, input.amount)

    /**
     * A missing status is given to statusTypeOf as -1. The description, national description and
     * certificate become empty strings when absent.
     */
    fun toDomain(input: ResponseCheckSourceRemote) = ResponseCheckSourceDomain(
        CardVerificationStatus.statusTypeOf(input.status ?: -1),
        input.description.orEmpty(),
        input.nationalDescription.orEmpty(),
        input.cert.orEmpty()
    )
}

/**
 * Only the validity duration is carried over from the dynamic PIN answer.
 */
object DynamicPinMapper {
    fun toDomain(input: ResponseC2CDynamicPinRemote) = ResponseC2CDynamicPinDomain(input.validityDuration)
}

/**
 * Turns the transfer's payment answer into the receipt the screen shows.
 */
object PaymentMapper {
    /**
     * The status, colour, image, title, amount and message are copied without defaults. A missing
     * activityInfo or top description stays null.
     */
    fun toDomain(input: ResponsePaymentC2CRemote) = ResponsePaymentC2CDomain(
        status = input.status,
        color = input.color,
        imageId = input.imageId,
        title = input.title,
        amount = input.amount,
        message = input.message,
        activityInfo = input.activityInfo?.toActivityInfoList()?.map {
            // Each receipt row gets an empty title or value when one is missing, and is copyable
            // only when the server says true.
            ActivityDetailDomain(it.title.orEmpty(), it.copyable ?: false, it.value.orEmpty())
        },
        responsePaymentCard2CardTopDescRemote = input.responsePaymentCard2CardTopDescRemote?.let {
            // The top description keeps its text and colours exactly as the server sent them.
            ResponsePaymentC2CTopDescDomain(it.text, it.textColor, it.backgroundColor)
        }
    )
}

/**
 * The five fields of a saved repeat transaction (alias, amount, icon, id, pinned) go out by
 * position.
 */
object PutRepeatTransactionMapper {
    /**
     * The arguments are positional, so a reordering of RequestPutRepeatTransactionRemote's
     * parameters of matching types would still compile but send wrong values.
     */
    fun toRemote(input: RequestPutRepeatTransactionDomain) =
        RequestPutRepeatTransactionRemote(input.alias, input.amount, input.iconId, input.id, input.pinned)
}

/**
 * Registers a new card and maps the answer's redirect target together with the card it created.
 */
object RegisterCardMapper {
    /** The card number goes out encrypted with the vault certificate. */
    fun toRemote(input: RequestRegisterCardDomain, encryptor: Encryptor, cert: String) = RequestRegisterCardRemote(
        cardOwner = input.cardOwner,
        encryptedPan = encryptor.encrypt(cert, input.pan),
        postfix = input.postfix,
        prefix = input.prefix,
        targetSide = input.targetSide,
        expireDate = input.expireDate
    )

    /**
     * When the answer has no cardInfo, an empty CardsItemC2CRemote() is mapped instead, so the
     * domain answer always holds a card object. The redirect URL and webview title stay nullable.
     */
    fun toDomain(input: ResponseRegisterCardRemote) = ResponseRegisterCardDomain(
        input.redirectUrl, input.webviewTitle, CardListMapper.toDomain(input.cardInfo ?: CardsItemC2CRemote())
    )
}

/**
 * Reads the banner's description, image and title straight from input.banner. The banner is not
 * null-checked here, and the icons are passed through.
 */
object RepeatTransactionConfigMapper {
    fun toDomain(input: ResponseRepeatTransActionConfigC2CRemote) = ResponseRepeatTransActionConfigC2CDomain(
        ResponseBannerRepeatTransActionC2CDomain(input.banner.description, input.banner.imageId, input.banner.title),
        input.icons
    )
}

/**
 * Turns the server's recommended repeat transactions into domain items.
 */
object RepeatTransactionListMapper {
    /**
     * A missing recommendations list, or a missing info list on an item, stays null. Each info row
     * keeps only its label and value, and the item fields are positional.
     */
    fun toDomain(input: ResponseRepeatTransActionListC2CRemote) = ResponseRepeatTransActionListC2CDomain(
        input.recommendations?.map { item ->
            ResponseRepeatTransActionC2CDomain(
                item.color, item.id, item.imageId,
                item.info?.map { ResponseRepeatTransActionInfoC2CDomain(it.label, it.value) },
                item.pinned, item.subTitle, item.title
            )
        }
    )
}

/**
 * When converting to the remote request, the expiry is sent only when both the year and the month
 * are present. For example, year 1405 and month 8 give "1405/8", with no zero padding added here,
 * and either part missing sends null.
 */
object UpdateCardMapper {
    /** The expiry goes out as year/month, as the cards carry it. */
    fun toRemote(input: RequestUpdateCardC2CDomain) = RequestUpdateCardC2CRemote(
        cardIndex = input.cardIndex,
        alias = input.alias,
        pinned = input.pinned,
        expireDate = if (input.expireYear != null && input.expireMonth != null) "${input.expireYear}/${input.expireMonth}" else null
    )

    /**
     * As in RegisterCardMapper, a missing cardInfo is replaced by an empty remote card before
     * mapping. A missing result message or redirect URL becomes an empty string.
     */
    fun toDomain(input: ResponseUpdateCardC2CRemote) = ResponseUpdateCardC2CDomain(
        CardListMapper.toDomain(input.cardInfo ?: CardsItemC2CRemote()), input.result?.message.orEmpty(), input.redirectUrl.orEmpty()
    )
}

/** The user's cards as the card list screen takes them (its navigation argument). */
fun ResponseCardsListC2CDomain?.toCardListArgs(): com.prisalin.navigation.model.card2card.NavModelCardsList =
    cardtocard.CardListMapper.map(this)

/** A card's zone as the card calls send it (the first of its zones), null when it has none. */
fun List<RegisterCardType>.toZoneInt(): Int? = firstOrNull()?.cardType
