/*
 * Holds the Gson-parsed toll landing page config: a banner id, a title and three nested objects,
 * each null when its key is absent.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * bannerId is read from the JSON key "bannerImageId", so the Kotlin name differs from the wire
 * name.
 */
data class ResponseTollLandingConfigRemote(
    @SerializedName(value = "bannerImageId")
    var bannerId: String? = null,
    @SerializedName(value = "campaignInfo")
    var campaignInfo: ResponseCampaignInfoRemote? = null,
    @SerializedName(value = "description")
    var description: ResponseDescriptionRemote? = null,
    @SerializedName(value = "tacInfo")
    var tacInfo: ResponseTacInfoRemote? = null,
    @SerializedName(value = "title")
    var title: String? = null
)
