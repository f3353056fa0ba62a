package com.prisalin.app.android.datanetwork.model.security.login

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * expireIn is a String, not a number, so any time arithmetic needs parsing first; every field may
 * be null.
 */
data class ResponseLogin(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("expireIn")
    var expireIn: String? = null,
    @field:b_2("hasPassword")
    var hasPassword: Boolean? = null,
    @field:b_2("accessToken")
    var accessToken: String? = null,
    @field:b_2("tokenType")
    var tokenType: String? = null,
    @field:b_2("userId")
    var userId: String? = null,
    @field:b_2("refreshToken")
    var refreshToken: String? = null
)
