package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * description defaults to an empty instance rather than null, but its type still allows null.
 */
data class ResponseCreditScoringConfigItemsRemote(
        @b_2("order")
        var order: Int? = null,
        @b_2("title")
        var title: String? = null,
        @b_2("linkUrl")
        var linkUrl: String? = null,
        @b_2("description")
        var description: ResponseCreditScoringConfigDescriptionRemote? = ResponseCreditScoringConfigDescriptionRemote()
)
