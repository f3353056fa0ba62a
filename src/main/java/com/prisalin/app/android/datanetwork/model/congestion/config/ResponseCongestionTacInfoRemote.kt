package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * url can be null even when isEnable is true.
 */
data class ResponseCongestionTacInfoRemote(
    @b_2("isEnable") var isEnable: Boolean? = null,
    @b_2("title") var title: String? = null,
    @b_2("url") var url: String? = null
)
