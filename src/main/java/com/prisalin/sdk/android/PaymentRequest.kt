package com.prisalin.sdk.android

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.prisalin.sdk.error.SdkException
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.payment

/**
 * The legacy SDK's payment request: a ticket paid in the SDK's PaymentActivity (started through
 * DigiPay), its result handed on as a TransactionResult or an SdkException with the same code.
 */
class PaymentRequest private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
) {
    private var ticket = ""
    private var fallbackUrl = ""
    private var payload = ""
    private var success: ((TransactionResult) -> Unit)? = null
    private var failure: ((SdkException, TransactionResult) -> Unit)? = null

    fun withTicket(ticket: String) = apply { this.ticket = ticket }
    fun withFallbackUrl(fallbackUrl: String) = apply { this.fallbackUrl = fallbackUrl }
    fun withPayload(payload: String) = apply { this.payload = payload }
    fun onSuccess(listener: (TransactionResult) -> Unit) = apply { success = listener }
    fun onFailure(listener: (SdkException, TransactionResult) -> Unit) = apply { failure = listener }
    fun build() = this

    /** Starts nothing when neither an activity nor an attached fragment is given. */
    fun start() {
        val host = activity ?: fragment?.activity ?: return
        payment {
            ticket = this@PaymentRequest.ticket
            fallbackUrl = this@PaymentRequest.fallbackUrl
            payload = this@PaymentRequest.payload
            onSuccess { this@PaymentRequest.success?.invoke(it.toTransactionResult()) }
            onFailure { exception, result ->
                this@PaymentRequest.failure?.invoke(
                    SdkException(exception.code),
                    result?.toTransactionResult()
                        ?: TransactionResult(ticket = this@PaymentRequest.ticket, payload = this@PaymentRequest.payload)
                )
            }
        }.start(host)
    }

    /** The SDK's PaymentActivity reports through DigiPay's callbacks, not an activity result. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    private fun PaymentResult.toTransactionResult() =
        TransactionResult(ticket, payInfo, isAutoDirect, redirect, payload, data, method, type)

    companion object {
        @JvmStatic
        fun fromActivity(activity: Activity) = PaymentRequest(activity, null)

        @JvmStatic
        fun fromFragment(fragment: Fragment?) = PaymentRequest(null, fragment)
    }
}
