/*
 * Holds one payment's ticket, fallback URL, payload and callbacks in a process-wide singleton,
 * then launches PaymentActivity with them as intent extras. newInstance overwrites every field and
 * returns the same object, so configuring a second payment replaces the first one's callbacks.
 * onSuccess and onFailure pass results to whatever callbacks are stored, and do nothing once
 * destroySDk has nulled them.
 */
package com.prisalin.sdkv2.android

import android.app.Activity
import android.content.Intent

object DigiPay {
    private var ticket: String? = ""
    private var success: ((paymentResult: PaymentResult) -> Unit)? = null
    private var failure: ((sdkException: SdkException, paymentResult: PaymentResult?) -> Unit)? = null
    private var fallbackUrl: String? = ""
    private var payload: String? = ""


    internal fun newInstance(
        ticket: String,
        fallbackUrl: String? = null,
        payload: String? = null,
        success: ((paymentResult: PaymentResult) -> Unit)? = null,
        failure: ((sdkException: SdkException, paymentResult: PaymentResult?) -> Unit)? = null,
    ): DigiPay {
        this.ticket = ticket
        this.success = success
        this.failure = failure
        this.fallbackUrl = fallbackUrl
        this.payload = payload
        return this
    }

    fun destroySDk() {
        this.ticket = null
        this.success = null
        this.failure = null
        this.fallbackUrl = null
        this.payload = null
    }

    internal fun onFailure(exception: SdkException, paymentResult: PaymentResult?) {
        paymentResult?.let {
            failure?.invoke(exception, paymentResult)
        } ?: failure?.invoke(exception, null)

    }

    internal fun onSuccess(paymentResult: PaymentResult) {
        success?.invoke(paymentResult)
    }


    /**
     * Reads the fields when called, so it sends whatever newInstance or destroySDk last set; the
     * fallback URL goes under a literal key equal to SDK_FALLBACK_URL.
     */
    fun start(activity: Activity) {
        Intent(activity, PaymentActivity::class.java).apply {
            putExtra(SDK_TICKET, ticket)
            putExtra("fallbackUrl", fallbackUrl)
            putExtra(SDK_PAY_LOAD, payload)
            activity.startActivity(this)
        }
    }
}
