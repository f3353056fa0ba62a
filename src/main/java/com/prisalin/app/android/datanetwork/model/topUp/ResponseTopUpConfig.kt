/*
 * Gson model for the top-up landing setup: a Result plus a LandingConfig whose nested types carry
 * campaign, description and terms data. All properties are nullable vars, so a missing key stays
 * null and parsed objects can be changed afterwards.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseTopUpConfig(
    @SerializedName("result")var result: Result? = null,
    @SerializedName("landingConfig") var landingConfig: LandingConfig? = null
) {
    /**
     * The property bannerId reads the JSON key bannerImageId; renaming the property leaves parsing
     * unchanged, while editing the annotation string breaks it.
     */
    data class LandingConfig(
        @SerializedName("bannerImageId") var bannerId: String? = null,
        @SerializedName("campaignInfo") var campaignInfo: CampaignInfo? = null,
        @SerializedName("description") var description: Description? = null,
        @SerializedName("tacInfo") var tacInfo: TacInfo? = null,
        @SerializedName("title") var title: String? = null
    ) {

        /**
         * type is a plain Int code with no meaning assigned here.
         */
        data class CampaignInfo(
            @SerializedName("isEnable") var isEnable: Boolean? = null,
            @SerializedName("title") var title: String? = null,
            @SerializedName("type") var type: Int? = null
        )

        /**
         * keywords may be null or an empty list.
         */
        data class Description(
            @SerializedName("keywords") var keywords: List<String>? = null,
            @SerializedName("note") var note: String? = null
        )

        data class TacInfo(
            @SerializedName("isEnable") var isEnable: Boolean? = null,
            @SerializedName("title") var title: String? = null,
            @SerializedName("url") var url: String? = null
        )
    }
}
