/*
 * Gson target for campaign data: an enable flag, a title and an Int type, each nullable.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class CampaignInfo(
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
