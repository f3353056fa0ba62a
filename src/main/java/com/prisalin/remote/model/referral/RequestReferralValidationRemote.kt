/*
 * Request body carrying one optional code under the "referralCode" JSON key.
 */
package com.prisalin.remote.model.referral

import com.google.gson.annotations.SerializedName

data class RequestReferralValidationRemote(@SerializedName("referralCode") val referralCode: String? = null)
