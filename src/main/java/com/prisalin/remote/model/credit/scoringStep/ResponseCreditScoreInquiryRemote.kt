package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * score is held as a String; a null isAcceptable is distinct from false.
 */
data class ResponseCreditScoreInquiryRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("score")
        var score: String? = null,
        @b_2("isAcceptable")
        var isAcceptable: Boolean? = null
)
