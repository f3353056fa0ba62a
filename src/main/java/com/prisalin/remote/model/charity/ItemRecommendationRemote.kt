/*
 * A Gson-mapped charity recommendation that carries an amount, an organization, a display color,
 * texts, an image id and a tracking code.
 */
package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so callers must handle any key that the payload leaves out.
 */
data class ItemRecommendationRemote(
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("organization")
    var organization: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null
)
