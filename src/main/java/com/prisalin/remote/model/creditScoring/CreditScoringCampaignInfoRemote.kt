/*
 * Gson-mapped campaign entry with an image id, enable flag, title and type string.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * isEnable is a nullable Boolean, so a missing key yields null, not false.
 */
data class CreditScoringCampaignInfoRemote(
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: String? = null
)
