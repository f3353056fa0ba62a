/*
 * Gson model of one plan group read from the server. Every field is nullable and defaults to null,
 * so any key missing from the JSON stays null; cost arrives as a string rather than a number.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName

/**
 * The properties subTitle and linkUrl read the JSON keys subtitle and link. Renaming a property
 * leaves parsing unchanged, but editing an annotation value changes which key is read.
 */
data class ResponseGroupDtoRemote(
    @SerializedName("groupId")
    var groupId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("cost")
    var cost: String? = null,
    @SerializedName("subtitle")
    var subTitle: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("visible")
    var visible: Boolean? = null,
    @SerializedName("iconFileName")
    var iconFileName: String? = null,
    @SerializedName("linkTitle")
    var linkTitle: String? = null,
    @SerializedName("link")
    var linkUrl: String? = null
)
