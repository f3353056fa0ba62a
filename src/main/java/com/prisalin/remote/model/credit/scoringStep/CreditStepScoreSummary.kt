/*
 * Gathers a scoring result for Gson: per-item scores, a total, score strings, an integer score and
 * the list of spectrum bands, each null when absent.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

data class CreditStepScoreSummary(

    @SerializedName("scores")
    var scores: List<CreditStepScoreScoreRemote>? = null,

    @SerializedName("totalScore")
    var totalScore: CreditStepScoreScoreRemote? = null,

    @SerializedName("creditScore")
    var creditScore: String? = null,

    @SerializedName("icsScore")
    var icsScore: String? = null,

    @SerializedName("score")
    var score: Int? = null,
    @SerializedName("spectrum")
    var spectrum: List<CreditStepScoreSpectrum>? = null
)
