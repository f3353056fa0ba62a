/*
 * Gson model of the campaign settings nested in LandingConfig; each field stays null when its key
 * is absent.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

data class CampaignInfo(
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("isEnable") var isEnable: Boolean? = null,
    @SerializedName("type") var type: Int? = null
)
