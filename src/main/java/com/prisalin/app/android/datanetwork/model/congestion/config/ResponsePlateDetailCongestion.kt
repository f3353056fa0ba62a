package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * color and fontColor are plain strings; no format is checked here.
 */
data class ResponsePlateDetailCongestion(
    @b_2("title") var title: String? = null,
    @b_2("code") var code: String? = null,
    @b_2("imageId") var imageId: String? = null,
    @b_2("color") var color: String? = null,
    @b_2("fontColor") var fontColor: String? = null
)
