/*
 * Groups landing page settings read from JSON into nested objects. The key "bannerImageId" fills
 * bannerId, while the other properties keep their JSON names.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class LandingConfig(
    @SerializedName("bannerImageId")
    var bannerId: String? = null,
    @SerializedName("campaignInfo")
    var campaignInfo: CampaignInfo? = null,
    @SerializedName("description")
    var description: Description? = null,
    @SerializedName("tacInfo")
    var tacInfo: TacInfo? = null,
    @SerializedName("title")
    var title: String? = null
)
