/*
 * Holds a titled list of scoring config items, read by Gson from the "title" and "items" keys.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

data class ResponseCreditScoringConfigContentRemote(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("items")
        var items: ArrayList<ResponseCreditScoringConfigItemsRemote> = ArrayList()
)
