/*
 * Holds badge display data read from JSON through Gson: background, border and text colors, a
 * message and a value. None of them is nullable, and none has a default.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseBadgeC2CRemote(
    @SerializedName("backgroundColor")
    val backgroundColor: String,
    @SerializedName("borderColor")
    val borderColor: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("textColor")
    val textColor: String,
    @SerializedName("value")
    val value: String
)
