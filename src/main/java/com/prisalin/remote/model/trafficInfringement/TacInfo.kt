package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * isEnable is a nullable Boolean, so null needs handling apart from true and false.
 */
data class TacInfo(
        @b_2("isEnable")
        var isEnable: Boolean? = null,
        @b_2("title")
        var title: String? = null,
        @b_2("url")
        var url: String? = null,
        @b_2("imageId")
        val imageId: String? = null
)
