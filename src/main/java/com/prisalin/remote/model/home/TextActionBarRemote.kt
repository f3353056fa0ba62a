/*
 * Gson fills a text value plus left and right image ids; absent keys stay null.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class TextActionBarRemote(
    @SerializedName("leftImageId")
    var leftImageId: String? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("rightImageId")
    var rightImageId: String? = null
)
