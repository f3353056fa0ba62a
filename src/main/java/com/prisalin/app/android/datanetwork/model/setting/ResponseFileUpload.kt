package com.prisalin.app.android.datanetwork.model.setting

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable with null defaults, so an empty response still constructs; callers must
 * null-check fileId.
 */
data class ResponseFileUpload(
    @field:b_2("result")
    var result: Result?=null,
    @field:b_2("fileId")
    var fileId: String? = null
)
