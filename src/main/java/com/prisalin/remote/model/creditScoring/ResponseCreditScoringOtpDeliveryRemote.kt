/*
 * Carries the reply to an OTP delivery request: the shared result, a numeric status and whether
 * retrying is allowed.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseCreditScoringOtpDeliveryRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("retryable")
    var retryable: Boolean? = null
)
