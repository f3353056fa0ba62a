/*
 * Badge read from JSON: its text, a Long background, and Int borderColor and textColor values.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ResponseBadge(
        @SerializedName("text")
        var text: String? = null,

        @SerializedName("background")
        var background: Long? = null,

        @SerializedName("borderColor")
        var borderColor: Int? = null,

        @SerializedName("textColor")
        var textColor: Int? = null
)
