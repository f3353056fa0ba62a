package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All fields default to null, so isEnable may be neither true nor false.
 */
data class ResponseCardToCardCampaignInfoRemote(
    @JsonName("isEnable") var isEnable: Boolean? = null,
    @JsonName("title") var title: String? = null,
    @JsonName("type") var type: Int? = null
)
