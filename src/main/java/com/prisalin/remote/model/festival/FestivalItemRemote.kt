/*
 * One entry of the festival detail's "items" array, which Gson fills from the named JSON keys.
 */
package com.prisalin.remote.model.festival

import com.google.gson.annotations.SerializedName

/**
 * Gson sets the annotated backing fields directly, so keys missing from the JSON keep their null
 * defaults.
 */
data class FestivalItemRemote(
    @field:SerializedName("color")
    var color: List<Int>? = null,
    @field:SerializedName("icon")
    var icon: String? = null,
    @field:SerializedName("index")
    var index: Int? = null,
    @field:SerializedName("featureName")
    var featureName: Int? = null,
    @field:SerializedName("text")
    var text: String? = null,
    @field:SerializedName("point")
    var point: String? = null
)
