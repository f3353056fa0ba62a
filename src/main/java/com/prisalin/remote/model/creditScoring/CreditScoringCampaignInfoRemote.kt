package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * isEnable is a nullable Boolean, so null has to be handled separately from false.
 */
data class CreditScoringCampaignInfoRemote(
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("isEnable")
    var isEnable: Boolean? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("type")
    var type: String? = null
)
