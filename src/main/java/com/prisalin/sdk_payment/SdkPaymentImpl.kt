/*
 * Starts a payment for a ticket and converts the outcome into the app's own result and exception
 * types before passing it to the caller's listeners. startSdkPayment sends tickets starting with
 * "v2:" to the startPayment extension on the activity or fragment. All other tickets go to a
 * PaymentRequest that is built and started here. Only that legacy request is kept in payment, so
 * onActivityResult can forward results to it, and notifySuccess and notifyFailure clear it after
 * calling the listener.
 */
package com.prisalin.sdk_payment

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.prisalin.sdk.android.PaymentRequest
import com.prisalin.sdk.android.TransactionResult
import com.prisalin.sdk.error.SdkException
import com.prisalin.sdk_payment.model.InternalSdkException
import com.prisalin.sdkv2.android.startPayment
import paymentsdk.PaymentSdk
import paymentmapper.PaymentResultMapper
import paymentmapper.TransactionInfoAdapter
import paymentmodel.InternalPaymentResult

class SdkPaymentImpl : PaymentSdk {

    /**
     * Holds the legacy request in progress, or null when none has started or the last one has
     * reported back; v2 payments are never stored here.
     */
    private var payment: PaymentRequest? = null

    /**
     * Maps the legacy result with the flag set to true (notifyFailure passes false), calls the
     * listener, then drops the finished request.
     */
    private fun notifySuccess(
        onSuccessListener: ((InternalPaymentResult) -> Unit),
        sdkPaymentImpl: SdkPaymentImpl,
        paymentResult: TransactionResult,
    ) {
        onSuccessListener(PaymentResultMapper.mapLegacyResult(paymentResult, true))
        sdkPaymentImpl.payment = null
    }


    private fun notifyFailure(
        onFailureListener: ((InternalSdkException, InternalPaymentResult?) -> Unit),
        sdkPaymentImpl: SdkPaymentImpl,
        sdkException: SdkException,
        paymentResult: TransactionResult,
    ) {
        // Legacy exceptions go through getLegacyTransactionInfo, while the v2 path uses
        // getTransactionInfo.
        val internalException = TransactionInfoAdapter.getLegacyTransactionInfo(sdkException)
        onFailureListener(
            internalException,
            PaymentResultMapper.mapLegacyResult(paymentResult, false),
        )
        sdkPaymentImpl.payment = null
    }

    /**
     * Does nothing unless a legacy request is pending, so v2 payments get no results forwarded
     * from here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        payment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun startSdkPayment(
        ticket: String,
        onFailureListener: ((InternalSdkException, InternalPaymentResult?) -> Unit),
        onSuccessListener: ((InternalPaymentResult) -> Unit),
        fallBackUrl: String?,
        payload: String?,
        fragment: Fragment?,
        activity: Activity?,
    ) {
        // Tickets prefixed with "v2:" are handled by the newer SDK
        if (ticket.startsWith("v2:")) {
            // The activity takes precedence over the fragment; if both are null, this branch
            // starts nothing and neither listener is ever called.
            if (activity != null)
                activity.startPayment {
                    // A null or blank fallback URL is skipped, but a payload is applied whenever
                    // it is non-null, even if it is empty.
                    if (!fallBackUrl.isNullOrBlank()) fallbackUrl = fallBackUrl
                    payload?.let { this.payload = it }
                    this.ticket = ticket
                    // The v2 failure result may be null; in that case it is passed on as null
                    // rather than mapped.
                    onFailure { sdkException, paymentResult ->
                        onFailureListener(
                            TransactionInfoAdapter.getTransactionInfo(sdkException),
                            paymentResult?.let { paymentResultV2 ->
                                PaymentResultMapper.mapResult(paymentResultV2)
                            },
                        )
                    }
                    onSuccess { paymentResult ->
                        onSuccessListener(
                            PaymentResultMapper.mapResult(paymentResult),
                        )
                    }
                }
            else
                if (fragment != null)
                    fragment.startPayment {
                        if (!fallBackUrl.isNullOrBlank()) fallbackUrl = fallBackUrl
                        payload?.let { this.payload = it }
                        this.ticket = ticket
                        onFailure { sdkException, paymentResult ->
                            onFailureListener(
                                TransactionInfoAdapter.getTransactionInfo(sdkException),
                                paymentResult?.let { paymentResultV2 ->
                                    PaymentResultMapper.mapResult(paymentResultV2)
                                },
                            )
                        }
                        onSuccess { paymentResult ->
                            onSuccessListener(
                                PaymentResultMapper.mapResult(paymentResult),
                            )
                        }
                    }
        } else {
            // Without an activity, fromFragment receives the fragment even when it is null.
            val request = (if (activity != null) PaymentRequest.fromActivity(activity)
            else PaymentRequest.fromFragment(fragment)
                    ).withTicket(ticket)
                .apply {
                    if (!fallBackUrl.isNullOrBlank()) withFallbackUrl(fallBackUrl)
                    payload?.let { withPayload(payload) }
                }
                .onSuccess {
                    notifySuccess(onSuccessListener, this, it)
                }.onFailure { sdkException, paymentResult ->
                    notifyFailure(onFailureListener, this, sdkException, paymentResult)
                }.build()
            request.start()
            // Stored so that onActivityResult can reach this request; the success and failure
            // handlers reset the field to null.
            payment = request
        }
    }
}
