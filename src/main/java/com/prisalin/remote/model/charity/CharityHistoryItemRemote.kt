package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName as b_2

/**
 * Defaults are 0 and empty strings, not null, unlike the other charity models.
 */
data class CharityHistoryItemRemote(
    @b_2("color")
    var color: Int? = 0,
    @b_2("desc")
    var desc: String? = "",
    @b_2("imageId")
    var imageId: String? = "",
    @b_2("title")
    var title: String? = "",
    @b_2("trackingCode")
    var trackingCode: String? = ""
)
