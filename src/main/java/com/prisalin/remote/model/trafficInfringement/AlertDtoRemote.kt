/*
 * Gson fills color, image and note from matching JSON keys; absent keys leave null.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class AlertDtoRemote(
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("note")
    var note: String? = null
)
