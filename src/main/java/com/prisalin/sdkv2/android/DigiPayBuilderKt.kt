/*
 * Entry points for the payment DSL: payment builds the configured DigiPay, and each startPayment
 * builds it and launches it at once.
 */
package com.prisalin.sdkv2.android

import android.app.Activity
import androidx.fragment.app.Fragment

@DigiPayDsl
fun payment(block: DigiPayBuilder.() -> Unit): DigiPay {
    return DigiPayBuilder().apply(block).build()
}

@DigiPayDsl
fun Fragment.startPayment(block: DigiPayBuilder.() -> Unit) {
    // requireActivity throws if the fragment is not attached.
    payment(block).start(requireActivity())
}

@DigiPayDsl
fun Activity.startPayment(block: DigiPayBuilder.() -> Unit) {
    payment(block).start(this)
}
