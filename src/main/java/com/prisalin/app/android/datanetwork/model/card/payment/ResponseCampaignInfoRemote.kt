/*
 * Gson model for a campaign's info inside a landing config; every field is nullable and defaults
 * to null.
 */
package com.prisalin.app.android.datanetwork.model.card.payment

import com.google.gson.annotations.SerializedName

data class ResponseCampaignInfoRemote(
    @SerializedName("isEnable") var isEnable: Boolean? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: Int? = null
)
