/*
 * Carries the Gson-parsed reply to a scoring OTP check: a Result, a numeric status and a retry
 * flag, all null when absent.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditStepScoringOtpVerifyRemote(
    @SerializedName(value = "result")
    var result: Result? = null,
    @SerializedName(value = "status")
    var status: Int? = null,
    @SerializedName(value = "retryable")
    var retryable: Boolean? = null
)
