/*
 * Gson fills one score band: min and max bounds, an integer color and two descriptions.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * riskDesc is read from the JSON key riskDesk, not riskDesc.
 */
data class CreditStepScoreSpectrum(
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("max")
    var max: Int? = null,
    @SerializedName("min")
    var min: Int? = null,
    @SerializedName("riskDesk")
    var riskDesc: String? = null,
    @SerializedName("scoreDesc")
    var scoreDesc: String? = null
)
