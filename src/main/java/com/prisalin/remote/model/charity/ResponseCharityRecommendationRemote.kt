package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * items defaults to an empty list, so callers never null-check it.
 */
data class ResponseCharityRecommendationRemote(
    @SerializedKey("items")
    var items: List<ItemRecommendationRemote> = emptyList(),
    @SerializedKey("result")
    var result: ResultRemote? = null
)
