/*
 * Carries a Gson-parsed score inquiry response: a Result, the score as text, two tracking codes
 * and an acceptance flag.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so any absent key stays null.
 */
data class ResponseCreditStepScoreInquiryRemote(
    @SerializedName(value = "result")
    var result: Result? = null,
    @SerializedName(value = "score")
    var score: String? = null,
    @SerializedName(value = "icsScoringTrackingCode")
    var icsScoringTrackingCode: String? = null,
    @SerializedName(value = "bankScoringTrackingCode")
    var bankScoringTrackingCode: String? = null,
    @SerializedName(value = "isAcceptable")
    var isAcceptable: Boolean? = null,
)
