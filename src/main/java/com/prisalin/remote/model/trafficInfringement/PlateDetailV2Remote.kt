/*
 * Carries the same five nullable string fields, under the same JSON keys, as PlateDetailRemote,
 * but as a separate type.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and
 * absent keys keep their null defaults.
 */
data class PlateDetailV2Remote(@SerializedName("code")
                               var code: String? = null,
                               @SerializedName("color")
                               var color: String? = null,
                               @SerializedName("fontColor")
                               var fontColor: String? = null,
                               @SerializedName("imageId")
                               var imageId: String? = null,
                               @SerializedName("title")
                               var title: String? = null
)
