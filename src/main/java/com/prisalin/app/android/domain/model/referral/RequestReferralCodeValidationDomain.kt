/*
 * Holds one mutable referral code, which stays null until it is set.
 */
package com.prisalin.app.android.domain.model.referral

data class RequestReferralCodeValidationDomain(
    var referralCode: String? = null
)
