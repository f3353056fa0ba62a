/*
 * Carries the device, cell number and referral code for an SMS request.
 */
package com.prisalin.app.android.domain.model

data class RequestBodySendSmsDomain(
    val device: DeviceDomain,
    val cellNumber: String,
    val referralCode: String
)
