package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so the no-argument constructor yields an empty response.
 */
data class ResponseCreditScoreInitRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("trackingCode")
        var trackingCode: String? = null
)
