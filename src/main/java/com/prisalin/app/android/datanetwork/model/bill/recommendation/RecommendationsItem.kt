package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a default, so the no-argument form leaves all null except isPinned, which is
 * non-nullable and starts false; its annotated name "pinned" differs from the property name.
 */
data class RecommendationsItem(

    @field:b_2("id")
    var id: String? = null,

    @field:b_2("inquiryMethod")
    var inquiryMethod: Int? = null,

    @field:b_2("imageId")
    var imageId: String? = null,

    @field:b_2("color")
    var color: Int? = null,

    @field:b_2("type")
    var type: Int? = null,

    @field:b_2("info")
    var info: List<Info>? = null,

    @field:b_2("title")
    var title: String? = null,

    @field:b_2("subTitle")
    var subTitle: String? = null,

    @field:b_2("pinned")
    var isPinned: Boolean = false,

    @field:b_2("operator")
    var operator: Int? = null,

    @field:b_2("simType")
    var simType: Int? = null,

    @field:b_2("colors")
    var colors: List<Int>? = null,

    @field:b_2("badge")
    var badge: BillBadge? = null,

    @field:b_2("cellNumberType")
    var cellNumberType: Int? = null
)
