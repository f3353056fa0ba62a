/*
 * Gson model for the header settings that DashboardItems reads from headerConfig, keeping title,
 * images, colours and support contact as nullable strings.
 */
package com.prisalin.app.android.datanetwork.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Colours arrive as raw strings and are neither parsed nor checked here.
 */
data class ResponseMiniAppHeaderRemote(

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("imageId")
    var imageId: String? = null,

    @SerializedName("textColor")
    var textColor: String? = null,

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,

    @SerializedName("supportContactNumber")
    var supportContactNumber: String? = null,

    @SerializedName("supportImageId")
    var supportImageId: String? = null
)
