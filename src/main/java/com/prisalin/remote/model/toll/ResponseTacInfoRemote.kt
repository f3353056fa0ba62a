/*
 * Gson model pairing an isEnable flag with a title and a url; any key missing from the JSON stays
 * null.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseTacInfoRemote
    (
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("url")
    var url: String? = null
)
