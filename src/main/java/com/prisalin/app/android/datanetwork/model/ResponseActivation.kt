/*
 * Gson model for the activation response, with token data, user id and password flag.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so absent keys stay null. expiresIn is read from
 * the key "expireIn".
 */
data class ResponseActivation(
    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("accessToken")
    var accessToken: String? = null,

    @field:SerializedName("refreshToken")
    var refreshToken: String? = null,

    @field:SerializedName("tokenType")
    var tokenType: String? = null,

    @field:SerializedName("expireIn")
    var expiresIn: Int? = null,

    @field:SerializedName("userId")
    var userId: String? = null,

    @field:SerializedName("hasPassword")
    var hasPassword: Boolean? = null
)
