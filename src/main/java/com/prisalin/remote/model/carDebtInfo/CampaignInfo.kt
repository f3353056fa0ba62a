package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName as JsonName

/**
 * isEnable and type may be null, so callers must handle a missing flag.
 */
data class CampaignInfo(
    @JsonName("imageId") var imageId: String? = null,
    @JsonName("title") var title: String? = null,
    @JsonName("isEnable") var isEnable: Boolean? = null,
    @JsonName("type") var type: Int? = null
)
