package ju

import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.AppFeatureStatusDomain
import com.prisalin.mini_domain.model.home.BadgeDomain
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

private fun BadgeDomain.toNavModel() = NavModelBadge(
    uid, type?.let { NavModelBadgeType.typeOf(it.type) }, value, textColor, backgroundColor, borderColor, stateful
)

private fun ResponseMiniAppHeaderDomain.toNavModel() =
    NavModelAppFeatureHeader(title, imageId, textColor, backgroundColor, supportContactNumber, supportImageId)

private fun PaymentEventDetailDomain.toNavModel() = NavModelPaymentEventDetail(successEvent, failureEvent)
