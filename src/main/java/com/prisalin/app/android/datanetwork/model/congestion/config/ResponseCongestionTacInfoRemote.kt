/*
 * Gson model for the tac info block with an enable flag, a title and a url, each null if absent.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

data class ResponseCongestionTacInfoRemote(
    @SerializedName("isEnable") var isEnable: Boolean? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("url") var url: String? = null
)
