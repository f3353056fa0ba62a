/*
 * Gson-mapped charity recommendation response holding a list of recommended items plus a result
 * status.
 */
package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName

data class ResponseCharityRecommendationRemote(
    @SerializedName("items")
    var items: List<ItemRecommendationRemote> = emptyList(),
    @SerializedName("result")
    var result: ResultRemote? = null
)
