package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as JsonName

/**
 * isEnable is a nullable Boolean, so an absent key gives null, not false.
 */
data class ResponseCampaignInfoRemote(
    @JsonName("isEnable")
    var isEnable: Boolean? = null,
    @JsonName("title")
    var title: String? = null,
    @JsonName("type")
    var type: Int? = null
)
