package com.prisalin.remote.model.festival

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every property defaults to null, so a key missing from the JSON stays null rather than failing.
 */
data class FestivalItemRemote(
    @field:JsonKey("color")
    var color: List<Int>? = null,
    @field:JsonKey("icon")
    var icon: String? = null,
    @field:JsonKey("index")
    var index: Int? = null,
    @field:JsonKey("featureName")
    var featureName: Int? = null,
    @field:JsonKey("text")
    var text: String? = null,
    @field:JsonKey("point")
    var point: String? = null
)
