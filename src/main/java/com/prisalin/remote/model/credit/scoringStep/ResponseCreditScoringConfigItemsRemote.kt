/*
 * Holds one scoring config item with its order, title, link URL and a nested three-part
 * description.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so if "description" is absent the item keeps an empty description
 * whose parts are null, not a null description.
 */
data class ResponseCreditScoringConfigItemsRemote(
        @SerializedName("order")
        var order: Int? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("linkUrl")
        var linkUrl: String? = null,
        @SerializedName("description")
        var description: ResponseCreditScoringConfigDescriptionRemote? = ResponseCreditScoringConfigDescriptionRemote()
)
