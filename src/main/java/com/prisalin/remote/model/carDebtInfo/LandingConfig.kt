package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName as JsonName

/**
 * bannerId maps to the JSON key "bannerImageId"; nested objects may be null.
 */
data class LandingConfig(
    @JsonName("title") var title: String? = null,
    @JsonName("bannerImageId") var bannerId: String? = null,
    @JsonName("campaignInfo") var campaignInfo: CampaignInfo? = null,
    @JsonName("tacInfo") var tacInfo: TacInfo? = null,
    @JsonName("description") var description: Description? = null
)
