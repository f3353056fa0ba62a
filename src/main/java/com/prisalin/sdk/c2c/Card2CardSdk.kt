/*
 * Wraps a hosted card-to-card screen in a builder-set call and a result callback. The Builder
 * collects the host fragment, the listeners, the config and the token. build() hands the SDK that
 * same builder object, so changes made to it afterwards still reach start() and onActivityResult.
 * The host calls start(), then must pass its fragment's onActivityResult on to this class, because
 * the result of the fragment's startActivityForResult comes back to that fragment.
 */
package com.prisalin.sdk.c2c

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.prisalin.card2card.sdk.Card2CardSdkConfig
import com.prisalin.sdk.c2c.android.ResultHandler
import com.prisalin.sdk.c2c.android.domain.error.SdkErrorModel
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain
import com.prisalin.sdk.c2c.android.view.activity.PaymentActivity

/**
 * The card-to-card SDK's entry: start() opens its PaymentActivity for a result with the payment's
 * parameters under "C2C_PARAMS" (the config's own, with both cards, when it has them); onActivityResult reads what ResultHandler set ("code", "payInfo",
 * "error") and calls the listeners.
 */
class Card2CardSdk private constructor(private val builder: Builder) {

    interface OnSuccessListener {
        fun onSuccess(paymentCard2CardDomain: PaymentCard2CardDomain, status: ResultHandler.PAYMENT_STATUS?)
    }

    interface OnFailureListener {
        fun onFailure(sdkErrorModel: SdkErrorModel, status: ResultHandler.PAYMENT_STATUS?)
    }

    /**
     * Without a fragment nothing starts and no listener is ever called. The config's own params
     * win. Only when it has none are they built from the builder's token and the config's amount,
     * merchant id and payment id, each of those becoming null when there is no config.
     */
    fun start() {
        val fragment = builder.fragment ?: return
        val config = builder.config
        val params = config?.params ?: DigipayC2cParams.newBuilder()
            .setToken(builder.token)
            .setAmount(config?.amount?.toString())
            .setMerchantId(config?.merchantId)
            .setReference(config?.paymentId)
            .build()
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), PaymentActivity::class.java).putExtra("C2C_PARAMS", params),
            REQUEST_CODE
        )
    }

    /**
     * Results for other request codes are ignored, so the host can forward every result here. A
     * success needs both RESULT_OK and a payInfo extra: RESULT_OK with no payInfo still goes to
     * onFailure.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        // The code extra must be an exact PAYMENT_STATUS name, because valueOf throws
        // IllegalArgumentException on any other string. With no extra, or no data at all, the
        // status stays null.
        val status = data?.getStringExtra("code")?.let { ResultHandler.PAYMENT_STATUS.valueOf(it) }
        val payInfo = data?.getParcelableExtra<PaymentCard2CardDomain>("payInfo")
        if (resultCode == Activity.RESULT_OK && payInfo != null) {
            builder.onSuccess?.onSuccess(payInfo, status)
        } else {
            // a screen closed without a result is a cancel
            val error = data?.getParcelableExtra<SdkErrorModel>("error") ?: SdkErrorModel.canceledError()
            // Example: the user leaves with no data Intent. Then the failure listener gets
            // canceledError() with the status CANCELED.
            builder.onFailure?.onFailure(error, status ?: ResultHandler.PAYMENT_STATUS.CANCELED)
        }
    }

    class Builder internal constructor() {
        internal var fragment: Fragment? = null
        internal var sdkKey: String? = null
        internal var onSuccess: OnSuccessListener? = null
        internal var onFailure: OnFailureListener? = null
        internal var config: Card2CardSdkConfig? = null
        internal var cardInputFormatter: CardInputFormatter? = null
        internal var token: String? = null

        fun fragment(fragment: Fragment) = apply { this.fragment = fragment }
        fun sdkKey(sdkKey: String?) = apply { this.sdkKey = sdkKey }
        fun onSuccess(listener: OnSuccessListener) = apply { onSuccess = listener }
        fun onFailure(listener: OnFailureListener) = apply { onFailure = listener }
        fun config(config: Card2CardSdkConfig) = apply { this.config = config }
        fun cardInputFormatter(formatter: CardInputFormatter) = apply { cardInputFormatter = formatter }
        fun token(token: String?) = apply { this.token = token }
        fun build() = Card2CardSdk(this)
    }

    companion object {
        /**
         * The code start() sends and onActivityResult matches. Any other screen's result that
         * comes back with this same code is read here as this payment's.
         */
        const val REQUEST_CODE = 4004

        @JvmStatic
        fun builder() = Builder()
    }
}
