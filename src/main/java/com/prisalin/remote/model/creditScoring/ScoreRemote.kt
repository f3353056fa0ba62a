/*
 * Pairs a title with a value, both kept as strings, not numbers.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class ScoreRemote(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("value")
    var value: String? = null
)
