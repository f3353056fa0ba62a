/*
 * Gson model for a plate entry: code, colour and font colour as strings, an image id and a title,
 * each bound by @SerializedName to a JSON key of the same name.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable vars defaulting to null, so a key absent from the JSON leaves its field
 * null.
 */
data class PlateDetailRemote(@SerializedName("code")
                               var code: String? = null,
                               @SerializedName("color")
                               var color: String? = null,
                               @SerializedName("fontColor")
                               var fontColor: String? = null,
                               @SerializedName("imageId")
                               var imageId: String? = null,
                               @SerializedName("title")
                               var title: String? = null)
