/*
 * Collects a payment's settings and callbacks from the DSL block and passes them to
 * DigiPay.newInstance on build.
 */
package com.prisalin.sdkv2.android

@DigiPayDsl
class DigiPayBuilder {
    private var success: ((paymentResult: PaymentResult) -> Unit)? = null
    private var failure: ((sdkException: SdkException, paymentResult: PaymentResult?) -> Unit)? = null
    /**
     * Unset values stay empty strings; they are passed on as they are, not turned into null.
     */
    var ticket: String = ""
    var fallbackUrl: String = ""
    var payload: String = ""


    /**
     * A later call replaces the earlier callback, and calling with no argument clears it.
     */
    fun onSuccess(success: ((paymentResult: PaymentResult) -> Unit)? = null) {
        this.success = success
    }

    fun onFailure(failure: ((sdkException: SdkException, paymentResult: PaymentResult?) -> Unit)? = null) {
        this.failure = failure
    }

    fun build(): DigiPay {
        return DigiPay.newInstance(
            ticket = ticket,
            fallbackUrl = fallbackUrl,
            payload = payload,
            success = success,
            failure = failure
        )
    }
}
