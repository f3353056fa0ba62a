package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so a missing countdown or resend flag must be handled.
 */
data class ResponseCreditStepScoringOtpRemote(
    @b_2(value = "result")
    var result: Result? = null,
    @b_2(value = "otpCountDown")
    var otpCountDown: Long? = null,
    @b_2(value = "resendAvailable")
    var resendAvailable: Boolean? = null
)
