/*
 * Gson model for a login response: the result, access and refresh tokens, token type, expiry, user
 * id and whether a password is set.
 */
package com.prisalin.remote.model.security

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * expireIn is declared as a String, so any numeric use needs parsing first; every field is
 * nullable and stays null when the JSON omits it.
 */
data class ResponseLoginRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("expireIn")
    var expireIn: String? = null,
    @field:SerializedName("hasPassword")
    var hasPassword: Boolean? = null,
    @field:SerializedName("accessToken")
    var accessToken: String? = null,
    @field:SerializedName("tokenType")
    var tokenType: String? = null,
    @field:SerializedName("userId")
    var userId: String? = null,
    @field:SerializedName("refreshToken")
    var refreshToken: String? = null
)
