package com.prisalin.remote.model.security

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonField

/**
 * expireIn is a String, not a number, so callers must parse it; every field can be null, including
 * both tokens.
 */
data class ResponseLoginRemote(
    @field:JsonField("result")
    var result: Result? = null,
    @field:JsonField("expireIn")
    var expireIn: String? = null,
    @field:JsonField("hasPassword")
    var hasPassword: Boolean? = null,
    @field:JsonField("accessToken")
    var accessToken: String? = null,
    @field:JsonField("tokenType")
    var tokenType: String? = null,
    @field:JsonField("userId")
    var userId: String? = null,
    @field:JsonField("refreshToken")
    var refreshToken: String? = null
)
