/*
 * Carries the Gson-parsed reply to a scoring OTP request, with a Result, a countdown and a resend
 * flag.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditStepScoringOtpRemote(
    @SerializedName(value = "result")
    var result: Result? = null,
    @SerializedName(value = "otpCountDown")
    var otpCountDown: Long? = null,
    @SerializedName(value = "resendAvailable")
    var resendAvailable: Boolean? = null
)
