package com.prisalin.app.android.datanetwork.model.referral

import i8.b_2

/**
 * referralCode defaults to null, so a no-argument constructor call builds a request without any
 * code.
 */
data class RequestReferralCodeValidation(
        @b_2("referralCode")
        val referralCode: String? = null
)
