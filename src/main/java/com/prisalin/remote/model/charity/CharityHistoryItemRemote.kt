/*
 * A Gson-mapped record of one past charity entry, keyed by the JSON names given in each
 * @SerializedName.
 */
package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the payload leaves 0 or an empty string.
 */
data class CharityHistoryItemRemote(
    @SerializedName("color")
    var color: Int? = 0,
    @SerializedName("desc")
    var desc: String? = "",
    @SerializedName("imageId")
    var imageId: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("trackingCode")
    var trackingCode: String? = ""
)
