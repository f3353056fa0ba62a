/*
 * Gson maps the JSON keys result, title, actionButton and data onto nullable fields, with data
 * holding the list of card details.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseHomeCardsRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("actionButton") var actionButton: ActionButtonRemote? = null,
        @SerializedName("data") var data: List<CardBoxDetailRemote>? = null
)
