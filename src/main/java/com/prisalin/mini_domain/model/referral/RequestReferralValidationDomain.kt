/*
 * Carries an optional referral code as a mutable, nullable request value.
 */
package com.prisalin.mini_domain.model.referral

data class RequestReferralValidationDomain(
        var referralCode: String? = null
)
