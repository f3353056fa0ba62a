package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * A title and value pair, both strings, either of which may be null.
 */
data class CreditStepScoreScoreRemote(
    @b_2("title")
    var title: String? = null,
    @b_2("value")
    var value: String? = null
)
