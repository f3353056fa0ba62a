/*
 * Gson reads the default card's display data, image, logo, title and color list, into this model.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseDefaultCardC2CRemote(
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("logoId")
    val logoId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("colorRange")
    var colorRange: List<Int>?
)
