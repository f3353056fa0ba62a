/*
 * Groups a tracking code, an integer fund provider code and an otp string in one immutable value.
 */
package com.prisalin.app.android.domain.model.credit.otp

data class RequestCreditOtpDomain(
    val trackingCode: String,
    val fundProviderCodeDomain: Int,
    val otp: String
)
