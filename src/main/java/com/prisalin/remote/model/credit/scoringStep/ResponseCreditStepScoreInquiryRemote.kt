package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * score is kept as text, not a number. isAcceptable is nullable, so null must be handled apart
 * from false.
 */
data class ResponseCreditStepScoreInquiryRemote(
    @b_2(value = "result")
    var result: Result? = null,
    @b_2(value = "score")
    var score: String? = null,
    @b_2(value = "icsScoringTrackingCode")
    var icsScoringTrackingCode: String? = null,
    @b_2(value = "bankScoringTrackingCode")
    var bankScoringTrackingCode: String? = null,
    @b_2(value = "isAcceptable")
    var isAcceptable: Boolean? = null,
)
