package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * items defaults to an empty ArrayList, not null; title defaults to null.
 */
data class ResponseCreditScoringConfigContentRemote(
        @b_2("title")
        var title: String? = null,
        @b_2("items")
        var items: ArrayList<ResponseCreditScoringConfigItemsRemote> = ArrayList()
)
