/*
 * Converts a home mini app between its domain model and the navigation model, field by field and
 * in both directions. Enum values travel as their raw codes (the feature's action, the status
 * code, the badge type's code) and are looked up again with actionOf, statusOf and typeOf on the
 * way back. Nested badges, the header config and the two event details are converted by small
 * helpers, and nulls stay null.
 */
package ju

import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.AppFeatureStatusDomain
import com.prisalin.mini_domain.model.home.BadgeDomain
import com.prisalin.mini_domain.model.home.BadgeType
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.StatusAppFeature
import com.prisalin.mini_domain.model.home.PaymentEventDetailDomain
import com.prisalin.mini_domain.model.home.ResponseMiniAppHeaderDomain
import com.prisalin.navigation.model.home.NavModelAppFeature
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.home.NavModelAppFeatureStatus
import com.prisalin.navigation.model.home.NavModelBadge
import com.prisalin.navigation.model.home.NavModelBadgeType
import com.prisalin.navigation.model.home.NavModelPaymentEventDetail

/* A home mini app as the mini apps sheet receives it in its navigation arguments. */

fun AppFeatureDomain.toNavModelAppFeature() = NavModelAppFeature(
    uid = uid,
    categoryId = categoryId,
    url = url,
    name = name,
    featureName = featureName.action,
    imageBadge = imageBadge?.toNavModel(),
    textBadge = textBadge?.toNavModel(),
    fireBaseEvent = fireBaseEvent,
    insiderEvent = insiderEvent,
    status = NavModelAppFeatureStatus(status.value?.status, status.message),
    imageId = imageId,
    textColor = textColor,
    backgroundColor = backgroundColor,
    borderColor = borderColor,
    config = config?.toNavModel(),
    fireBaseEventDetail = fireBaseEventDetail?.toNavModel(),
    insiderEventDetail = insiderEventDetail?.toNavModel()
)

/**
 * A badge with a null type keeps a null type. Otherwise its code is looked up in
 * NavModelBadgeType.
 */
private fun BadgeDomain.toNavModel() = NavModelBadge(
    uid, type?.let { NavModelBadgeType.typeOf(it.type) }, value, textColor, backgroundColor, borderColor, stateful
)

/**
 * Copies the header fields one for one.
 */
private fun ResponseMiniAppHeaderDomain.toNavModel() =
    NavModelAppFeatureHeader(title, imageId, textColor, backgroundColor, supportContactNumber, supportImageId)

/**
 * Copies both event names.
 */
private fun PaymentEventDetailDomain.toNavModel() = NavModelPaymentEventDetail(successEvent, failureEvent)

/** Back from the sheet's navigation arguments to the home mini app. */
object AppFeatureMapper {
    // The feature name is looked up again from its action code. A null status value stays null
    // instead of going through statusOf.
    fun toDomain(nav: NavModelAppFeature) = AppFeatureDomain(
        uid = nav.uid,
        categoryId = nav.categoryId,
        url = nav.url,
        name = nav.name,
        featureName = FeatureActionType.actionOf(nav.featureName),
        imageBadge = nav.imageBadge?.toDomain(),
        textBadge = nav.textBadge?.toDomain(),
        fireBaseEvent = nav.fireBaseEvent,
        insiderEvent = nav.insiderEvent,
        status = AppFeatureStatusDomain(nav.status.value?.let { StatusAppFeature.statusOf(it) }, nav.status.message),
        imageId = nav.imageId,
        textColor = nav.textColor,
        backgroundColor = nav.backgroundColor,
        borderColor = nav.borderColor,
        config = nav.config?.let {
            // The config is rebuilt inline from the navigation header's fields, in the same order
            // the forward mapping uses.
            ResponseMiniAppHeaderDomain(it.title, it.imageId, it.textColor, it.backgroundColor, it.supportContactNumber, it.supportImageId)
        },
        fireBaseEventDetail = nav.fireBaseEventDetail?.let { PaymentEventDetailDomain(it.successEvent, it.failureEvent) },
        insiderEventDetail = nav.insiderEventDetail?.let { PaymentEventDetailDomain(it.successEvent, it.failureEvent) }
    )

    // Reverse of the badge helper above: a null type stays null, and any other code goes through
    // BadgeType.typeOf.
    private fun NavModelBadge.toDomain() = BadgeDomain(
        uid, type?.let { BadgeType.typeOf(it.type) }, value, textColor, backgroundColor, borderColor, stateful
    )
}
