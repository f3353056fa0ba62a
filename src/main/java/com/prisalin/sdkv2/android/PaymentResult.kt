/*
 * Holds the outcome passed to DigiPay callbacks; only payload has no default, and method defaults
 * to UNKNOWN's -1.
 */
package com.prisalin.sdkv2.android

import receipt.PaymentReceiptState

data class PaymentResult(
    var ticket: String = "",
    val payInfo: String? = "",
    val isAutoDirect: Boolean = false,
    val redirect: String = "",
    val payload: String,
    val data: String = "",
    val method: Int = RedirectMethodEnum.UNKNOWN.type,
    val paymentReceiptState: PaymentReceiptState? = null,
    val type: Int = 0
)
