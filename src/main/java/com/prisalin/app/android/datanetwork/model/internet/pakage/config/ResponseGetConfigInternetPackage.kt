package com.prisalin.app.android.datanetwork.model.internet.pakage.config

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as JsonField

data class ResponseGetConfigInternetPackage(
        @field:JsonField("result") var result: Result? = null,
        @field:JsonField("landingConfig") var landingConfig: LandingConfig? = null) {


    /**
     * The JSON key is bannerImageId but the property is bannerId. The annotation's key, not the
     * property name, decides what is read.
     */
    data class LandingConfig(
            @field:JsonField("bannerImageId") var bannerId: String? = null,
            @field:JsonField("campaignInfo") var campaignInfo: CampaignInfo? = null,
            @field:JsonField("description") var description: Description? = null,
            @field:JsonField("tacInfo") var tacInfo: TacInfo? = null,
            @field:JsonField("title") var title: String? = null
    )

    data class CampaignInfo(
            @field:JsonField("isEnable") var isEnable: Boolean? = null,
            @field:JsonField("title") var title: String? = null,
            @field:JsonField("type") var type: Int? = null
    )

    data class Description(@field:JsonField("keywords") var keywords: List<String>? = null,
                           @field:JsonField("note") var note: String? = null)

    data class TacInfo(@field:JsonField("isEnable") var isEnable: Boolean? = null,
                       @field:JsonField("title") var title: String? = null,
                       @field:JsonField("url") var url: String? = null)
}
