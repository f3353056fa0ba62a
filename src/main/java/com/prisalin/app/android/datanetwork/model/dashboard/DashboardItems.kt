/*
 * Gson model for one dashboard entry that maps JSON keys to nullable fields and parses the nested
 * headerConfig object into ResponseMiniAppHeaderRemote.
 */
package com.prisalin.app.android.datanetwork.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * The property header is read from the JSON key headerConfig, so renaming the property leaves
 * parsing unchanged, while changing the SerializedName value changes which key is read.
 */
data class DashboardItems(
    @SerializedName("fireBaseEvent")
    var fireBaseEvent: String? = null,

    @SerializedName("imageId")
    var imageId: String? = null,

    @SerializedName("enable")
    var enable: Boolean? = null,

    @SerializedName("action")
    var action: Int? = null,

    @SerializedName("label")
    var label: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("index")
    var index: Int? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("headerConfig")
    var header: ResponseMiniAppHeaderRemote? = null
)
