/*
 * Carries a campaign's enable flag, title and type from JSON, each left null when its key is
 * absent.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class CampaignInfo(
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
