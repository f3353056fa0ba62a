/*
 * Same shape as the default card model; it holds the new card entry's image, logo, title and color
 * list.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseNewCardC2CRemote(
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("logoId")
    val logoId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("colorRange")
    var colorRange: List<Int>?
)
