package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property is bannerId but its annotation string is "bannerImageId", so keep that string when
 * renaming the property.
 */
data class ResponseTollLandingConfigRemote(
    @b_2(value = "bannerImageId")
    var bannerId: String? = null,
    @b_2(value = "campaignInfo")
    var campaignInfo: ResponseCampaignInfoRemote? = null,
    @b_2(value = "description")
    var description: ResponseDescriptionRemote? = null,
    @b_2(value = "tacInfo")
    var tacInfo: ResponseTacInfoRemote? = null,
    @b_2(value = "title")
    var title: String? = null
)
