/*
 * Carries the reply to an OTP request: the shared result, a countdown held as a Long and whether
 * resending is available.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseCreditScoringOtpRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("otpCountDown")
    var otpCountDown: Long? = null,
    @SerializedName("resendAvailable")
    var resendAvailable: Boolean? = null
)
