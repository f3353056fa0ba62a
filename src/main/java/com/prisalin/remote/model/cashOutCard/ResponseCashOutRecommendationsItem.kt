/*
 * Describes one cash-out recommendation parsed by Gson, with display text, an image id, colors and
 * a badge, plus integer codes for type, inquiry method, operator and SIM type.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

/**
 * isPinned maps the JSON key pinned and is the only non-nullable property, defaulting to false
 * where the others default to null.
 */
data class ResponseCashOutRecommendationsItem(
    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("inquiryMethod")
    var inquiryMethod: Int? = null,

    @field:SerializedName("imageId")
    var imageId: String? = null,

    @field:SerializedName("color")
    var color: Int? = null,

    @field:SerializedName("type")
    var type: Int? = null,

    @field:SerializedName("info")
    var info: List<Info>? = null,

    @field:SerializedName("title")
    var title: String? = null,

    @field:SerializedName("subTitle")
    var subTitle: String? = null,

    @field:SerializedName("pinned")
    var isPinned: Boolean = false,

    @field:SerializedName("operator")
    var operator: Int? = null,

    @field:SerializedName("simType")
    var simType: Int? = null,

    @field:SerializedName("colors")
    var colors: List<Int>? = null,

    @field:SerializedName("badge")
    var badge: BillBadge? = null
)
