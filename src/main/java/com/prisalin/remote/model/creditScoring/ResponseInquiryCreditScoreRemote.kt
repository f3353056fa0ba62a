/*
 * Maps a JSON reply onto nullable properties through Gson, pairing the shared Result with a color,
 * a compute flag, image text, score text and a tracking code.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Every parameter defaults to null, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON stay null.
 */
data class ResponseInquiryCreditScoreRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("compute")
    var compute: Boolean? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("scoreResult")
    var scoreResult: String? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null
)
