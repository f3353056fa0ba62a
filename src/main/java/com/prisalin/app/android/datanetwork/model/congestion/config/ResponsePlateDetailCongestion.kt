/*
 * Gson model for one plate detail entry with a title, code, image id and two colours, which stay
 * plain strings that nothing here parses.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

data class ResponsePlateDetailCongestion(
    @SerializedName("title") var title: String? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("color") var color: String? = null,
    @SerializedName("fontColor") var fontColor: String? = null
)
