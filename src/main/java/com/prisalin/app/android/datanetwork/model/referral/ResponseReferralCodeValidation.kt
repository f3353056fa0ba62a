/*
 * Gson reads the referral check reply into one nullable result field, which stays null when
 * absent.
 */
package com.prisalin.app.android.datanetwork.model.referral

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseReferralCodeValidation(
        @SerializedName("result")
        var result: Result? = null
)
