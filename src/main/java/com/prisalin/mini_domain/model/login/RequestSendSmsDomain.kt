/*
 * Holds an SMS send request's cell number, with an optional device and an optional referral code.
 */
package com.prisalin.mini_domain.model.login

import com.prisalin.mini_domain.model.user.DeviceDomain

data class RequestSendSmsDomain(
    val device: DeviceDomain?,
    val cellNumber: String,
    val referralCode: String?
)
