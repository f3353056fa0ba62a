package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * The riskDesc property is keyed as "riskDesk" in its annotation.
 */
data class CreditStepScoreSpectrum(
    @b_2("color")
    var color: Int? = null,
    @b_2("max")
    var max: Int? = null,
    @b_2("min")
    var min: Int? = null,
    @b_2("riskDesk")
    var riskDesc: String? = null,
    @b_2("scoreDesc")
    var scoreDesc: String? = null
)
