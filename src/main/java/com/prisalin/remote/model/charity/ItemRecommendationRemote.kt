package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so each value may be absent and callers must handle that.
 */
data class ItemRecommendationRemote(
    @b_2("amount")
    var amount: Int? = null,
    @b_2("color")
    var color: Int? = null,
    @b_2("desc")
    var desc: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("organization")
    var organization: String? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("trackingCode")
    var trackingCode: String? = null
)
