package com.prisalin.remote.model.security

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null. The expiresIn property keeps the b_2 key "expireIn", which differs
 * from its own name.
 */
data class ResponseRefreshTokenRemote(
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
