/*
 * Carries payment details for credit scoring: the shared result, a ticket string, a pay URL and a
 * fallback URL, each nullable.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseCreditScoringPayInfoRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("payUrl")
    var payUrl: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
