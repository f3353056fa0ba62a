/*
 * Request body that Gson maps to a JSON object with a single optional referralCode field.
 */
package com.prisalin.app.android.datanetwork.model.referral

import com.google.gson.annotations.SerializedName

data class RequestReferralCodeValidation(
        @SerializedName("referralCode")
        val referralCode: String? = null
)
