package paymentdetailnav

import com.prisalin.mini_domain.model.paymentDetail.ActivityDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.RedirectDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.RedirectDetailsMethod
import com.prisalin.mini_domain.model.paymentDetail.TopDescriptionDomain
import com.prisalin.navigation.model.paymentDetail.NavModelPaymentDetail

/** The payment detail that the screen before hands on, as the payment detail screen shows it. */
fun NavModelPaymentDetail.map() = PaymentDetailDomain(
    paymentResult = paymentResult,
    status = status,
    color = color,
    imageId = imageId,
    title = title,
    amount = amount,
    message = message,
    activityInfo = navModelActivityInfo.map { ActivityDetailDomain(it.title, it.copyable, it.value) },
    isShareEnable = isShareEnable,
    isBackEnable = isBackEnable,
    autoDirect = autoDirect,
    redirectDetail = redirectDetail?.let { RedirectDetailDomain(it.text, it.path, RedirectDetailsMethod.valueOf(it.method), it.data) },
    topDescription = topDescription?.let { TopDescriptionDomain(it.text, it.textColor, it.backgroundColor) }
)
