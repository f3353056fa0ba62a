package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * This has the same keys and types as PlateDetailRemote but is a separate class, so a change to
 * one does not reach the other.
 */
data class PlateDetailV2Remote(@JsonKey("code")
                               var code: String? = null,
                               @JsonKey("color")
                               var color: String? = null,
                               @JsonKey("fontColor")
                               var fontColor: String? = null,
                               @JsonKey("imageId")
                               var imageId: String? = null,
                               @JsonKey("title")
                               var title: String? = null
)
