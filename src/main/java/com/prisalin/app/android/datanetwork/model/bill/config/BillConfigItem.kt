/*
 * Describes one bill configuration entry: an image id, a title, a type, a list of inquiry method
 * codes, and badge and page titles. All fields are mapped by Gson and are null when absent.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class BillConfigItem(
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
    var pageTitle: String? = null)
