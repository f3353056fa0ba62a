/*
 * Gson model with an isEnable flag, a title and an integer type. Each stays null when its key is
 * missing.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseCampaignInfoRemote(
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
