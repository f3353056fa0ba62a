package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * status is a raw nullable Int, and a null retryable differs from false.
 */
data class ResponseCreditStepScoringOtpVerifyRemote(
    @b_2(value = "result")
    var result: Result? = null,
    @b_2(value = "status")
    var status: Int? = null,
    @b_2(value = "retryable")
    var retryable: Boolean? = null
)
