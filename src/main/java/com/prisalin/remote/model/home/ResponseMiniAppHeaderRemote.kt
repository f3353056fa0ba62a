/*
 * Gson maps each JSON key of a header payload onto one nullable string field.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key absent from the JSON leaves its field null.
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
