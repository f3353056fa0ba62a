/*
 * Gson model for one inquiry method entry, with text and image ids.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Every field is an optional string, type included, so callers must compare type as text and
 * handle null.
 */
data class ResponseInquiryMethodsRemote(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("hoverImageId")
    val hoverImageId: String? = null,
    @SerializedName("imageId")
    val imageId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null
)
