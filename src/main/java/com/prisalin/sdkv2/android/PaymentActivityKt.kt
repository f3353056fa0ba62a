/*
 * Bundle keys under which PaymentActivity passes receipt, OTP and PIN navigation models to
 * destinations.
 */
@file:JvmName("PaymentActivityKt")

package com.prisalin.sdkv2.android

const val SUCCESS_PAYMENT_RECEIPT = "paymentReceipt"
const val WALLET_CASH_IN_PAYMENT_RESULT = "navModelPreviewAndPay"
const val OTP_CASH_IN_PAYMENT_RESULT = "otpNavModel"
const val PIN_CASH_IN_PAYMENT_RESULT = "pinNavModel"
const val FAILED_CASH_IN_PAYMENT_RESULT = "failed_payment_result"
