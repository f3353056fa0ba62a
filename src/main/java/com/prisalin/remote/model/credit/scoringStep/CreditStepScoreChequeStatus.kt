/*
 * Pairs a status string with a color that arrives as an integer, not a string.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

data class CreditStepScoreChequeStatus(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("color")
    var color: Int? = null
)
