/*
 * Models the JSON response that configures the internet package landing screen. The outer class
 * holds a Result and one LandingConfig. LandingConfig in turn holds the title, banner image id,
 * campaign, description and terms objects. Gson maps each field from the key in its
 * SerializedName, and every value is nullable.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.config

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseGetConfigInternetPackage(
        @field:SerializedName("result") var result: Result? = null,
        @field:SerializedName("landingConfig") var landingConfig: LandingConfig? = null) {


    data class LandingConfig(
            @field:SerializedName("bannerImageId") var bannerId: String? = null,
            @field:SerializedName("campaignInfo") var campaignInfo: CampaignInfo? = null,
            @field:SerializedName("description") var description: Description? = null,
            @field:SerializedName("tacInfo") var tacInfo: TacInfo? = null,
            @field:SerializedName("title") var title: String? = null
    )

    data class CampaignInfo(
            @field:SerializedName("isEnable") var isEnable: Boolean? = null,
            @field:SerializedName("title") var title: String? = null,
            @field:SerializedName("type") var type: Int? = null
    )

    /**
     * A list of strings that sits beside a single free-text note.
     */
    data class Description(@field:SerializedName("keywords") var keywords: List<String>? = null,
                           @field:SerializedName("note") var note: String? = null)

    /**
     * Holds the terms entry: an on/off flag, its title and a url.
     */
    data class TacInfo(@field:SerializedName("isEnable") var isEnable: Boolean? = null,
                       @field:SerializedName("title") var title: String? = null,
                       @field:SerializedName("url") var url: String? = null)
}
