/*
 * Gson reads campaign info from JSON: an enable flag, a title and an integer type, each left null
 * when its key is missing.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseCardToCardCampaignInfoRemote(
    @SerializedName("isEnable") var isEnable: Boolean? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: Int? = null
)
