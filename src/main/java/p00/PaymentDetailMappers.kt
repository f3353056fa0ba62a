/*
 * Two mappers turn the backend's payment detail and draft detail responses into the same
 * PaymentDetailDomain through one shared private function, so both get identical defaults and row
 * order. That function fills in missing values and flattens the sectioned rows into one list. It
 * builds the redirect and the top description only when their data is present.
 */
package p00

import com.prisalin.mini_domain.model.paymentDetail.ActivityDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.RedirectDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.RedirectDetailsMethod
import com.prisalin.mini_domain.model.paymentDetail.TopDescriptionDomain
import com.prisalin.remote.model.Result
import com.prisalin.remote.model.paymentDetail.ActivityDetailRemote
import com.prisalin.remote.model.paymentDetail.RedirectDetailRemote
import com.prisalin.remote.model.paymentDetail.ResponsePaymentDetailRemote
import com.prisalin.remote.model.paymentDetail.ResponsePaymentDraftDetailRemote
import com.prisalin.remote.model.paymentDetail.TopDescriptionRemote

/** A payment's detail as the backend sends it, for the payment detail screen. */
object PaymentDetailMapper {
    fun map(remote: ResponsePaymentDetailRemote) = with(remote) {
        // Missing status and title become empty strings and a missing amount becomes 0. Sharing is
        // off and back is on by default. Rows are sorted by section number, so sections {2: {Fee},
        // 1: {Amount, Date}} are listed as Amount, Date, Fee.
        paymentDetail(result, status, color, imageId, title, amount, message, activityInfo, isShareEnable, isBackEnable, autoRedirect, redirectDetail, topDescription)
    }
}

/** A draft's detail (its rows under "detailInfo"), mapped as a payment's. */
object PaymentDraftDetailMapper {
    fun map(remote: ResponsePaymentDraftDetailRemote) = with(remote) {
        // The redirect's method must name a RedirectDetailsMethod constant, or valueOf throws. A
        // top description without text is dropped, and its missing colors become 0.
        paymentDetail(result, status, color, imageId, title, amount, message, activityInfo, isShareEnable, isBackEnable, autoRedirect, redirectDetail, topDescription)
    }
}

/** The rows come in sections (by number), each a title and its value; they are listed section by section. */
private fun paymentDetail(
    result: Result?, status: String?, color: Int?, imageId: String?, title: String?, amount: Int?, message: String?,
    activityInfo: Map<Int, Map<String, ActivityDetailRemote>>?, isShareEnable: Boolean?, isBackEnable: Boolean?,
    autoRedirect: Boolean, redirect: RedirectDetailRemote?, top: TopDescriptionRemote?
) = PaymentDetailDomain(
    paymentResult = result?.status,
    status = status.orEmpty(),
    color = color ?: 0,
    imageId = imageId,
    title = title.orEmpty(),
    amount = amount ?: 0,
    message = message,
    activityInfo = activityInfo.orEmpty().entries.sortedBy { it.key }.flatMap { (_, rows) ->
        rows.map { (rowTitle, row) -> ActivityDetailDomain(rowTitle, row.copyable ?: false, row.value.orEmpty()) }
    },
    isShareEnable = isShareEnable ?: false,
    isBackEnable = isBackEnable ?: true,
    autoDirect = autoRedirect,
    redirectDetail = redirect?.let { RedirectDetailDomain(it.text, it.path, RedirectDetailsMethod.valueOf(it.method), it.data) },
    topDescription = top?.text?.let { TopDescriptionDomain(it, top.textColor ?: 0, top.backgroundColor ?: 0) }
)
