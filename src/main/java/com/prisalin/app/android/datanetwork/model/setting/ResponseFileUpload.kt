/*
 * Gson-mapped upload response that pairs the call's result with the identifier returned for the
 * uploaded file.
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseFileUpload(
    @field:SerializedName("result")
    var result: Result?=null,
    @field:SerializedName("fileId")
    var fileId: String? = null
)
