package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so readers must handle any of them missing.
 */
data class ResponseMiniAppHeaderRemote(
    @b_2("title")
    var title: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("textColor")
    var textColor: String? = null,
    @b_2("backgroundColor")
    var backgroundColor: String? = null,
    @b_2("supportContactNumber")
    var supportContactNumber: String? = null,
    @b_2("supportImageId")
    var supportImageId: String? = null
)
