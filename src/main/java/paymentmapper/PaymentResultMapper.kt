/*
 * Converts both SDKs' payment results into the single InternalPaymentResult the app uses. The
 * shared fields are copied unchanged, and the method and receipt state are translated into the
 * internal enums.
 */
package paymentmapper

import com.prisalin.sdk.android.TransactionResult
import com.prisalin.sdk_payment.model.InternalPaymentReceiptState
import com.prisalin.sdk_payment.model.InternalRedirectMethodEnum
import com.prisalin.sdkv2.android.PaymentResult
import paymentmodel.InternalPaymentResult

/** Maps the results of the v2 SDK and of the legacy PaymentRequest to InternalPaymentResult. */
object PaymentResultMapper {

    /**
     * The method is translated through fromType. The receipt state stays null when the v2 result
     * has none; otherwise it is looked up by its code through fromValue, so a v2 result can reach
     * the app with no state, which the legacy mapping never does.
     */
    fun mapResult(result: PaymentResult) = InternalPaymentResult(
        ticket = result.ticket,
        payInfo = result.payInfo,
        isAutoDirect = result.isAutoDirect,
        redirect = result.redirect,
        payload = result.payload,
        data = result.data,
        method = InternalRedirectMethodEnum.fromType(result.method),
        paymentReceiptState = result.paymentReceiptState?.let { InternalPaymentReceiptState.fromValue(it.code) },
        type = result.type,
    )

    /** The legacy result carries no receipt state: success gives SUCCESS, failure FAILURE. */
    fun mapLegacyResult(result: TransactionResult, success: Boolean) = InternalPaymentResult(
        ticket = result.ticket,
        payInfo = result.payInfo,
        isAutoDirect = result.isAutoDirect,
        redirect = result.redirect,
        payload = result.payload,
        data = result.data,
        method = InternalRedirectMethodEnum.fromType(result.method),
        paymentReceiptState = if (success) InternalPaymentReceiptState.SUCCESS else InternalPaymentReceiptState.FAILURE,
        type = result.type,
    )
}
