/*
 * Converts the home screen's server responses (mini-app features, banners, in-app message, cards)
 * into domain models, and the reorder request back to its remote form. Missing strings become
 * empty, missing lists become empty, and missing codes fall back to an enum's UNKNOWN or NULL
 * action. The cards' tacUrl is passed from the cards mapping through each action bar and button
 * down to payloadOf. payloadOf gives each button a typed payload: the untyped payload is turned
 * back into JSON and read again as the class that matches the button's feature.
 */
package j00

import com.google.gson.Gson
import com.prisalin.mini_domain.model.home.ActionBarDomain
import com.prisalin.mini_domain.model.home.ActionButtonDomain
import com.prisalin.mini_domain.model.home.ActionButtonStatusDomain
import com.prisalin.mini_domain.model.home.AppFeatureCategoryDomain
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.AppFeatureSettingDomain
import com.prisalin.mini_domain.model.home.AppFeatureStatusDomain
import com.prisalin.mini_domain.model.home.BadgeDomain
import com.prisalin.mini_domain.model.home.BadgeType
import com.prisalin.mini_domain.model.home.BannerType
import com.prisalin.mini_domain.model.home.BannersDomain
import com.prisalin.mini_domain.model.home.ButtonActionBarDomain
import com.prisalin.mini_domain.model.home.CardBoxDetailDomain
import com.prisalin.mini_domain.model.home.CardBoxDomain
import com.prisalin.mini_domain.model.home.CardBoxLabelDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.PayloadCreditActivationDomain
import com.prisalin.mini_domain.model.home.PayloadCreditContractDomain
import com.prisalin.mini_domain.model.home.PayloadDomain
import com.prisalin.mini_domain.model.home.PayloadMiniAppCardDomain
import com.prisalin.mini_domain.model.home.PaymentEventDetailDomain
import com.prisalin.mini_domain.model.home.RequestReorderAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeBannersDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.ResponseInAppMessageDomain
import com.prisalin.mini_domain.model.home.ResponseMiniAppHeaderDomain
import com.prisalin.mini_domain.model.home.StatusAppFeature
import com.prisalin.mini_domain.model.home.TextActionBarDomain
import com.prisalin.remote.model.home.ActionBarRemote
import com.prisalin.remote.model.home.ActionButtonRemote
import com.prisalin.remote.model.home.AppFeatureRemote
import com.prisalin.remote.model.home.BadgeRemote
import com.prisalin.remote.model.home.CardBoxLabelRemote
import com.prisalin.remote.model.home.PayloadCreditActivationRemote
import com.prisalin.remote.model.home.PayloadCreditContractRemote
import com.prisalin.remote.model.home.PayloadMiniAppCardRemote
import com.prisalin.remote.model.home.PaymentEventDetailRemote
import com.prisalin.remote.model.home.RequestReorderAppFeaturesRemote
import com.prisalin.remote.model.home.ResponseHomeAppFeaturesRemote
import com.prisalin.remote.model.home.ResponseHomeBannersRemote
import com.prisalin.remote.model.home.ResponseHomeCardsRemote
import com.prisalin.remote.model.home.ResponseInAppMessageRemote
import com.prisalin.remote.model.home.ResponseMiniAppHeaderRemote

/** Home responses to their domain models. */
object HomeAppFeaturesMapper {
    /** All features in the server's order; the active ones are the first visibleMiniApps, then the more button. */
    fun map(remote: ResponseHomeAppFeaturesRemote): ResponseHomeAppFeaturesDomain {
        // A null feature list maps to no features, and the server's order is kept, so take(count)
        // below picks the server's first entries.
        val all = remote.features.orEmpty().map { it.toDomain() }
        val setting = remote.setting
        // This is null when the setting or its moreButton is missing; listOfNotNull then adds
        // nothing to activeFeatures.
        val moreButton = setting?.moreButton?.toDomain()
        // With 10 features and featureCount 4, activeFeatures is those 4 plus the more button.
        // With featureCount 12, take returns all 10. With no featureCount, all features are
        // active. A negative count makes take throw IllegalArgumentException.
        val count = setting?.featureCount ?: all.size
        // Categories without an order get 0 and sort first. sortedBy is stable, so equal orders
        // keep the server's order. A missing uid becomes "".
        return ResponseHomeAppFeaturesDomain(
            allFeatures = all,
            categories = remote.categories.orEmpty()
                .map { AppFeatureCategoryDomain(it.uid.orEmpty(), it.order ?: 0, it.title) }
                .sortedBy { it.order },
            activeFeatures = all.take(count) + listOfNotNull(moreButton),
            setting = AppFeatureSettingDomain(
                serviceTitle = setting?.serviceTitle.orEmpty(),
                editDescription = setting?.editDescription.orEmpty(),
                featureCount = count,
                moreButton = moreButton,
                focusedCard = FeatureActionType.actionOf(setting?.focusedCard ?: FeatureActionType.NULL.action)
            )
        )
    }
}

/**
 * Extension form of HomeAppFeaturesMapper.map for callers that hold the remote response.
 */
fun ResponseHomeAppFeaturesRemote.mapToDomain(): ResponseHomeAppFeaturesDomain = HomeAppFeaturesMapper.map(this)

/**
 * Only the first badge of each type is kept (one image, one text), and badges of other types are
 * dropped. A missing status value gives a null status rather than a lookup. A missing featureName
 * maps through UNKNOWN.
 */
fun AppFeatureRemote.toDomain() = AppFeatureDomain(
    uid = uid.orEmpty(),
    categoryId = categoryId,
    url = url,
    name = name.orEmpty(),
    featureName = FeatureActionType.actionOf(featureName ?: FeatureActionType.UNKNOWN.action),
    imageBadge = badges?.firstOrNull { it.type == BadgeType.IMAGE.type }?.toDomain(),
    textBadge = badges?.firstOrNull { it.type == BadgeType.TEXT.type }?.toDomain(),
    fireBaseEvent = fireBaseEvent,
    insiderEvent = insiderEvent,
    status = AppFeatureStatusDomain(status?.value?.let { StatusAppFeature.statusOf(it) }, status?.message),
    imageId = imageId.orEmpty(),
    textColor = textColor.orEmpty(),
    backgroundColor = backgroundColor,
    borderColor = borderColor,
    config = config?.toDomain(),
    fireBaseEventDetail = firebaseEventDetail?.toDomain(),
    insiderEventDetail = insiderEventDetail?.toDomain()
)

/**
 * A badge without a type is looked up as UNKNOWN's code; the remaining fields are copied as they
 * are, nulls included.
 */
private fun BadgeRemote.toDomain() = BadgeDomain(
    uid, BadgeType.typeOf(type ?: BadgeType.UNKNOWN.type), value, textColor, backgroundColor, borderColor, stateful
)

/**
 * Copies the header fields one for one, nulls included.
 */
private fun ResponseMiniAppHeaderRemote.toDomain() =
    ResponseMiniAppHeaderDomain(title, imageId, textColor, backgroundColor, supportContactNumber, supportImageId)

/**
 * Copies both event names as they are.
 */
private fun PaymentEventDetailRemote.toDomain() = PaymentEventDetailDomain(successEvent, failureEvent)

/**
 * A banner without a ratio gets 0.0, a missing type maps through UNKNOWN, and a missing value
 * becomes "".
 */
fun ResponseHomeBannersRemote.mapToDomain() = ResponseHomeBannersDomain(
    banners.orEmpty().map {
        BannersDomain(
            value = it.value.orEmpty(),
            fireBaseEvent = it.fireBaseEvent,
            insiderEvent = it.insiderEvent,
            featureName = FeatureActionType.actionOf(it.featureName ?: FeatureActionType.UNKNOWN.action),
            url = it.url,
            ratio = it.ratio ?: 0.0,
            type = BannerType.typeOf(it.type ?: BannerType.UNKNOWN.type)
        )
    }
)

/**
 * Unlike features and banners, a missing actionType stays null instead of mapping through UNKNOWN.
 * The payload is passed on untouched.
 */
fun ResponseInAppMessageRemote.mapToDomain() = ResponseInAppMessageDomain(
    uid = uid,
    actionType = actionType?.let { FeatureActionType.actionOf(it) },
    buttonText = buttonText,
    payload = payload,
    title = title,
    message = message
)

/** tacUrl stands in for a credit activation payload that names no terms page of its own. */
fun ResponseHomeCardsRemote.mapToDomain(tacUrl: String) = ResponseHomeCardsDomain(
    title = title.orEmpty(),
    actionButton = actionButton?.toDomain(tacUrl),
    data = data.orEmpty().map { detail ->
        val card = detail.card
        // When a card is missing, every card field falls back: mainValue becomes an empty label
        // with null colours, and featureName maps through NULL.
        CardBoxDetailDomain(
            card = CardBoxDomain(
                patternImageId = card?.patternImageId,
                logoImageId = card?.logoImageId.orEmpty(),
                alias = card?.alias?.toDomain(),
                mainValue = card?.mainValue?.toDomain() ?: CardBoxLabelDomain("", "", "", null, null),
                featureName = FeatureActionType.actionOf(card?.featureName ?: FeatureActionType.NULL.action),
                fireBaseEvent = card?.fireBaseEvent,
                insiderEvent = card?.insiderEvent,
                color = card?.color,
                leftLabel = card?.leftLabelRemote?.toDomain(),
                rightLabel = card?.rightLabelRemote?.toDomain()
            ),
            actionBar = detail.actionBar.toDomain(tacUrl)
        )
    }
)

/**
 * Image, value and text colour become "" when missing; the two border and background colours may
 * stay null.
 */
private fun CardBoxLabelRemote.toDomain() =
    CardBoxLabelDomain(imageId.orEmpty(), value.orEmpty(), textColor.orEmpty(), backgroundColor, borderColor)

/**
 * The receiver may be null, which gives ActionBarDomain(null, null) with no text and no buttons.
 */
private fun ActionBarRemote?.toDomain(tacUrl: String): ActionBarDomain {
    val text = this?.textActionBar?.let { TextActionBarDomain(it.leftImageId, it.value.orEmpty(), it.rightImageId) }
    // A two-button bar wins over a one-button bar when both are sent. A one-button bar fills only
    // the left action, and the right one is null.
    val buttons = this?.twoButtonActionBar?.let {
        ButtonActionBarDomain(it.leftAction?.toDomain(tacUrl), it.rightAction?.toDomain(tacUrl))
    } ?: this?.oneButtonActionBar?.let { ButtonActionBarDomain(it.action?.toDomain(tacUrl), null) }
    return ActionBarDomain(text, buttons)
}

/**
 * The feature is computed once because it sets both featureName and which payload class payloadOf
 * reads.
 */
private fun ActionButtonRemote.toDomain(tacUrl: String): ActionButtonDomain {
    // A missing status value is passed to statusOf as -1.
    val feature = FeatureActionType.actionOf(featureName ?: FeatureActionType.UNKNOWN.action)
    return ActionButtonDomain(
        imageId = imageId.orEmpty(),
        value = value.orEmpty(),
        textColor = textColor.orEmpty(),
        status = ActionButtonStatusDomain(StatusAppFeature.statusOf(status?.value ?: -1), status?.message),
        featureName = feature,
        fireBaseEvent = fireBaseEvent,
        insiderEvent = insiderEvent,
        payload = payload?.let { payloadOf(feature, it, tacUrl) }
    )
}

/**
 * One Gson instance is shared by every payloadOf call in this file.
 */
private val gson = Gson()

/** The payload's JSON object is read as the type that the button's feature carries. */
private fun payloadOf(feature: FeatureActionType, payload: Any, tacUrl: String): PayloadDomain? {
    // The payload arrives as Any (whatever the first JSON parse produced). toJsonTree turns it
    // back into JSON so fromJson can bind it to the feature's concrete class.
    val json = gson.toJsonTree(payload)
    return when (feature) {
        // For a mini-app card, missing prefix, postfix and cardIndex each become "".
        FeatureActionType.MINIAPP_CARD -> gson.fromJson(json, PayloadMiniAppCardRemote::class.java).let {
            PayloadMiniAppCardDomain(it.prefix.orEmpty(), it.postfix.orEmpty(), it.cardIndex.orEmpty())
        }
        // If tacTextUrl is null or "", the cards' tacUrl is used. shouldAcceptTac defaults to
        // false and fundProviderCode to 0.
        FeatureActionType.CREDIT_ACTIVATION -> gson.fromJson(json, PayloadCreditActivationRemote::class.java).let {
            PayloadCreditActivationDomain(
                it.shouldAcceptTac ?: false,
                it.tacTextUrl.takeUnless { url -> url.isNullOrEmpty() } ?: tacUrl,
                it.tacTitle.orEmpty(),
                it.fundProviderCode ?: 0,
                it.creditId.orEmpty()
            )
        }
        // Contract and web-view buttons read the same payload class. actionUrl stays nullable. Any
        // other feature gets a null payload even when the server sends one.
        FeatureActionType.CREDIT_CONTRACT, FeatureActionType.CREDIT_WEB_VIEW ->
            gson.fromJson(json, PayloadCreditContractRemote::class.java).let {
                PayloadCreditContractDomain(it.creditId.orEmpty(), it.fundProviderCode ?: 0, it.actionUrl)
            }
        else -> null
    }
}

/**
 * The feature list is handed over as it is.
 */
fun RequestReorderAppFeaturesDomain.mapToRemote() = RequestReorderAppFeaturesRemote(features)
