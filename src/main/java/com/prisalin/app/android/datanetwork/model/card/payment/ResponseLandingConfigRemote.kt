/*
 * Gson model for a landing config that nests the campaign-info, description and tacInfo models
 * beside a banner ID and a title.
 */
package com.prisalin.app.android.datanetwork.model.card.payment

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.toll.ResponseTacInfoRemote

/**
 * The property bannerId maps to the JSON key bannerImageId; every field is nullable and defaults
 * to null.
 */
data class ResponseLandingConfigRemote(
    @SerializedName("bannerImageId") var bannerId: String? = null,
    @SerializedName("campaignInfo") var campaignInfo: ResponseCampaignInfoRemote? = null,
    @SerializedName("description") var description: ResponseDescriptionRemote? = null,
    @SerializedName("tacInfo") var tacInfo: ResponseTacInfoRemote? = null,
    @SerializedName("title") var title: String? = null
)
