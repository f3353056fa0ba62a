/*
 * Holds one past credit score report as parsed from JSON; each property reads the key named in its
 * @SerializedName and stays null when that key is absent.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class ResponseCreditScoringHistory(
    @SerializedName("score")
    var score: Int? = null,
    @SerializedName("scoreDesc")
    var scoreDesc: String? = null,
    @SerializedName("riskDesc")
    var riskDesc: String? = null,
    @SerializedName("reportDate")
    var reportDate: String? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("iconUrl")
    var iconUrl: String? = null
)
