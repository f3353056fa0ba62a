/*
 * Holds one bill config entry as Gson reads it from JSON. Every property is nullable and defaults
 * to null, so a key missing from the response leaves its property null.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "description" fills the property note, which is typed as
 * ResonseBillConfigDescription.
 */
data class BillConfigsItem(
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("inquiryMethods")
    var inquiryMethods: List<Int>? = null,
    @SerializedName("badgeTitle")
    var badgeTitle: String? = null,
    @SerializedName("pageTitle")
    var pageTitle: String? = null,
    @SerializedName("description")
    var note: ResonseBillConfigDescription? = null,
    @SerializedName("badge")
    var badge: ResponseBillConfigBadgeRemote? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("payUrl")
    var payUrl: String? = null
)
