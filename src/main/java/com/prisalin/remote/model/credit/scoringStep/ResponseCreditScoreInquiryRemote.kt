/*
 * Holds the Gson-parsed credit score inquiry reply: a result, the score as text and an acceptance
 * flag.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key absent from the JSON stays null.
 */
data class ResponseCreditScoreInquiryRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("score")
        var score: String? = null,
        @SerializedName("isAcceptable")
        var isAcceptable: Boolean? = null
)
