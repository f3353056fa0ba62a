/*
 * Gson model for the landing config, grouping a banner image id and a title with nested campaign,
 * description and tac info blocks.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

/**
 * Property bannerId reads JSON key bannerImageId; renaming the property leaves parsing unchanged,
 * while editing the annotation string does not.
 */
data class ResponseCongestionLandingConfigRemote(
    @SerializedName("bannerImageId") var bannerId: String? = null,
    @SerializedName("campaignInfo") var campaignInfo: ResponseCongestionCampaignInfoRemote? = null,
    @SerializedName("description") var description: ResponseCongestionDescriptionRemote? = null,
    @SerializedName("tacInfo") var tacInfo: ResponseCongestionTacInfoRemote? = null,
    @SerializedName("title") var title: String? = null
)
