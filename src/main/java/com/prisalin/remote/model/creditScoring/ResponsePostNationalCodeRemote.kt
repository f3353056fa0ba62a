/*
 * Maps a JSON reply onto properties through Gson: the shared Result, a title, a tracking code, a
 * list of color integers, an image id and a terms URL.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * color is the only non-null property and starts as an empty list when its key is absent.
 */
data class ResponsePostNationalCodeRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("color")
    var color: List<Int> = emptyList(),
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("termsUrl")
    var termsUrl: String? = null
)
