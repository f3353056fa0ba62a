package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds the one-time code as a nullable String, so leading zeros are kept.
 */
data class RequestCreditStepScoringOtpVerifyRemote(
    @b_2("otp")
    var otp: String? = null
)
