/*
 * Gson model of landing page settings that nests CampaignInfo, TacInfo and Description, with JSON
 * key bannerImageId read into bannerId.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

/**
 * A nested object missing from the JSON stays null.
 */
data class LandingConfig(
    @SerializedName("title") var title: String? = null,
    @SerializedName("bannerImageId") var bannerId: String? = null,
    @SerializedName("campaignInfo") var campaignInfo: CampaignInfo? = null,
    @SerializedName("tacInfo") var tacInfo: TacInfo? = null,
    @SerializedName("description") var description: Description? = null
)
