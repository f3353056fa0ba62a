package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * Any nested part may be null; check each before reading its fields.
 */
data class ResponseCongestionLandingConfigRemote(
    @b_2("bannerImageId") var bannerId: String? = null,
    @b_2("campaignInfo") var campaignInfo: ResponseCongestionCampaignInfoRemote? = null,
    @b_2("description") var description: ResponseCongestionDescriptionRemote? = null,
    @b_2("tacInfo") var tacInfo: ResponseCongestionTacInfoRemote? = null,
    @b_2("title") var title: String? = null
)
