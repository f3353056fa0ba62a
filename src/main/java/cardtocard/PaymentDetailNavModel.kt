package cardtocard

import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CDomain
import com.prisalin.navigation.model.paymentDetail.NavModelActivityDetail
import com.prisalin.navigation.model.paymentDetail.NavModelPaymentDetail

/** A card-to-card payment's answer as the payment detail screen shows it (its receipt rows; shared, back allowed). */
fun ResponsePaymentC2CDomain.toNavModel(): NavModelPaymentDetail = NavModelPaymentDetail(
    isIpg = false,
    status = status.orEmpty(),
    color = color ?: 0,
    imageId = imageId,
    title = title.orEmpty(),
    amount = amount ?: 0,
    message = message,
    navModelActivityInfo = activityInfo.orEmpty().map { NavModelActivityDetail(it.title, it.copyable, it.value) },
    isShareEnable = true,
    isBackEnable = true,
    autoDirect = false,
    redirectDetail = null,
)
