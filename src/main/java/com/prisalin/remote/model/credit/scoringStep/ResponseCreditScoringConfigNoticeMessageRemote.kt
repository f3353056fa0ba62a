package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * items defaults to an empty list, while title and body default to null.
 */
data class ResponseCreditScoringConfigNoticeMessageRemote(
        @b_2("title")
        var title: String? = null,
        @b_2("body")
        var body: String? = null,
        @b_2("items")
        var items: List<String> = mutableListOf()
)
