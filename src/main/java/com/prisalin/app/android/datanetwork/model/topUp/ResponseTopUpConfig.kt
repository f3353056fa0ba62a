package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Uses var rather than val, so fields can be reassigned after construction.
 */
data class ResponseTopUpConfig(
    @b_2("result")var result: Result? = null,
    @b_2("landingConfig") var landingConfig: LandingConfig? = null
) {
    /**
     * The property bannerId differs from its annotation string bannerImageId.
     */
    data class LandingConfig(
        @b_2("bannerImageId") var bannerId: String? = null,
        @b_2("campaignInfo") var campaignInfo: CampaignInfo? = null,
        @b_2("description") var description: Description? = null,
        @b_2("tacInfo") var tacInfo: TacInfo? = null,
        @b_2("title") var title: String? = null
    ) {

        data class CampaignInfo(
            @b_2("isEnable") var isEnable: Boolean? = null,
            @b_2("title") var title: String? = null,
            @b_2("type") var type: Int? = null
        )

        /**
         * keywords can be null, which is distinct from an empty list.
         */
        data class Description(
            @b_2("keywords") var keywords: List<String>? = null,
            @b_2("note") var note: String? = null
        )

        data class TacInfo(
            @b_2("isEnable") var isEnable: Boolean? = null,
            @b_2("title") var title: String? = null,
            @b_2("url") var url: String? = null
        )
    }
}
