/*
 * Gson model for one mini app entry; every field is nullable and defaults to null, so an absent
 * JSON key leaves it unset.
 */
package com.prisalin.app.android.datanetwork.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Unlike DashboardItems, it carries providerId and has no url, fireBaseEvent or header field.
 */
data class MiniAppItem(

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

    @SerializedName("providerId")
    var providerId: String? = null,

    @SerializedName("index")
    var index: Int? = null
)
