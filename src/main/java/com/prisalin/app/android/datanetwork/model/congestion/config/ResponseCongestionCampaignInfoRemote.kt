/*
 * Gson model for a campaign block with an enable flag and a title; each stays null when its JSON
 * key is missing.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

data class ResponseCongestionCampaignInfoRemote(
    @SerializedName("isEnable") var isEnable: Boolean? = null,
    @SerializedName("title") var title: String? = null
)
