package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Score values are strings except score, an Int; the lists and every other field may be null.
 */
data class CreditStepScoreSummary(

    @b_2("scores")
    var scores: List<CreditStepScoreScoreRemote>? = null,

    @b_2("totalScore")
    var totalScore: CreditStepScoreScoreRemote? = null,

    @b_2("creditScore")
    var creditScore: String? = null,

    @b_2("icsScore")
    var icsScore: String? = null,

    @b_2("score")
    var score: Int? = null,
    @b_2("spectrum")
    var spectrum: List<CreditStepScoreSpectrum>? = null
)
