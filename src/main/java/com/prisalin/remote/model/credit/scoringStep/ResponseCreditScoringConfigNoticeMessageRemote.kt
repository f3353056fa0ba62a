/*
 * Holds a notice message parsed by Gson: a title, a body and a list of text items.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, a missing "items" key leaves an empty list.
 */
data class ResponseCreditScoringConfigNoticeMessageRemote(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("body")
        var body: String? = null,
        @SerializedName("items")
        var items: List<String> = mutableListOf()
)
