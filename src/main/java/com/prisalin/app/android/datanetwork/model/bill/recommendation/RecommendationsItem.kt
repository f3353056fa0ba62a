/*
 * Holds one bill recommendation as read from JSON by Gson, which matches each JSON key to a
 * backing field through the field-targeted SerializedName annotations; nested Info and BillBadge
 * objects and the colors list are filled the same way.
 */
package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; keys missing from the
 * JSON keep null, and the JSON key pinned fills isPinned, which stays false when absent.
 */
data class RecommendationsItem(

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
    var badge: BillBadge? = null,

    @field:SerializedName("cellNumberType")
    var cellNumberType: Int? = null
)
