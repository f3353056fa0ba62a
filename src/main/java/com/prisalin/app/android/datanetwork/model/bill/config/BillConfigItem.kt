package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null; an unset inquiryMethods is null, not an empty list.
 */
data class BillConfigItem(
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("type")
    var type: Int? = null,
    @b_2("inquiryMethods")
    var inquiryMethods: List<Int>? = null,
    @b_2("badgeTitle")
    var badgeTitle: String? = null,
    @b_2("pageTitle")
    var pageTitle: String? = null)
