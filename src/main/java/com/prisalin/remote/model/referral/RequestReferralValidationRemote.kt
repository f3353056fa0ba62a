package com.prisalin.remote.model.referral

import com.google.gson.annotations.SerializedName as b_2

/**
 * referralCode is read-only and may be null, which is also its default.
 */
data class RequestReferralValidationRemote(@b_2("referralCode") val referralCode: String? = null)
