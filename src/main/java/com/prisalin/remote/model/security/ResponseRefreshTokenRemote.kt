package com.prisalin.remote.model.security

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null. The expiresIn property keeps the SerializedName key "expireIn", which differs
 * from its own name.
 */
data class ResponseRefreshTokenRemote(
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
