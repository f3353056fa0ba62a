package paymentmodel

import com.prisalin.sdk_payment.model.InternalPaymentReceiptState
import com.prisalin.sdk_payment.model.InternalRedirectMethodEnum

/**
 * A payment's result as the app sees it, from either SDK (PaymentResultMapper).
 */
data class InternalPaymentResult(
    val ticket: String,
    val payInfo: String?,
    val isAutoDirect: Boolean,
    val redirect: String,
    val payload: String,
    val data: String,
    val method: InternalRedirectMethodEnum,
    val paymentReceiptState: InternalPaymentReceiptState?,
    val type: Int,
) {
    /** The result's data: the query the payment came back with ("trackingCode=...&status=..."). */
    fun trackingCode(): String? = data
}
