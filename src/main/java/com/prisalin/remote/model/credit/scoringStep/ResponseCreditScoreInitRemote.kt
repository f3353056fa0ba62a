/*
 * Holds the Gson-parsed reply that starts a credit score check: a result and a tracking code.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditScoreInitRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("trackingCode")
        var trackingCode: String? = null
)
