/*
 * Gson model for a titled URL with an image id and an enable flag; a missing isEnable stays null
 * rather than false.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class TacInfo(
        @SerializedName("isEnable")
        var isEnable: Boolean? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("imageId")
        val imageId: String? = null
)
