/*
 * Gson binds a title and a string value here; either stays null if its key is missing.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

data class CreditStepScoreScoreRemote(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("value")
    var value: String? = null
)
