package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * isEnable is a nullable Boolean, so null must be handled apart from false.
 */
data class ResponseTacInfoRemote
    (
    @b_2("isEnable")
    var isEnable: Boolean? = null,

    @b_2("title")
    var title: String? = null,

    @b_2("url")
    var url: String? = null
)
