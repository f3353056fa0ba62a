/*
 * Provides a Koin module that binds PaymentSdk to a new SdkPaymentImpl on each resolution.
 */
package com.prisalin.sdk_payment.di

import com.prisalin.sdk_payment.SdkPaymentImpl
import paymentsdk.PaymentSdk
import org.koin.dsl.module

private val moduleSdkPayment = module {
    factory { SdkPaymentImpl() as PaymentSdk }
}

fun getSdkPaymentModule() = moduleSdkPayment
