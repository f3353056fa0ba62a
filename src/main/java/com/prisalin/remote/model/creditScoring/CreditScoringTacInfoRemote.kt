/*
 * Gson model for a terms entry with title, image id, url and an isEnable flag that stays null when
 * absent.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class CreditScoringTacInfoRemote(
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("url")
    var url: String? = null
)
