package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is optional, so a no-argument instance is valid.
 */
data class ResponseInquiryMethodsRemote(
    @b_2("description")
    val description: String? = null,
    @b_2("hoverImageId")
    val hoverImageId: String? = null,
    @b_2("imageId")
    val imageId: String? = null,
    @b_2("title")
    val title: String? = null,
    @b_2("type")
    val type: String? = null
)
