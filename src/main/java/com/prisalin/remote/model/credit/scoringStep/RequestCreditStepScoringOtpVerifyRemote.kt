/*
 * Gson maps this single otp string to and from the JSON key otp.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

data class RequestCreditStepScoringOtpVerifyRemote(
    @SerializedName("otp")
    var otp: String? = null
)
