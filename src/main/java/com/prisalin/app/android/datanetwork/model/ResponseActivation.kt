package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so check accessToken before use; expiresIn carries the tag "expireIn".
 */
data class ResponseActivation(
    @field:b_2("result")
    var result: Result? = null,

    @field:b_2("accessToken")
    var accessToken: String? = null,

    @field:b_2("refreshToken")
    var refreshToken: String? = null,

    @field:b_2("tokenType")
    var tokenType: String? = null,

    @field:b_2("expireIn")
    var expiresIn: Int? = null,

    @field:b_2("userId")
    var userId: String? = null,

    @field:b_2("hasPassword")
    var hasPassword: Boolean? = null
)
