package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null; a null isEnable is neither true nor false.
 */
data class ResponseCongestionCampaignInfoRemote(
    @b_2("isEnable") var isEnable: Boolean? = null,
    @b_2("title") var title: String? = null
)
