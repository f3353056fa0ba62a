package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable and defaults to null, so a response missing any key still parses; the
 * var fields can be changed after parsing.
 */
data class PlateDetailRemote(@JsonKey("code")
                               var code: String? = null,
                               @JsonKey("color")
                               var color: String? = null,
                               @JsonKey("fontColor")
                               var fontColor: String? = null,
                               @JsonKey("imageId")
                               var imageId: String? = null,
                               @JsonKey("title")
                               var title: String? = null)
