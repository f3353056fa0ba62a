/*
 * Response carrying a Result with tokens, token type, expiry, user id and a password flag, all
 * Gson-mapped from JSON.
 */
package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, and expireIn is kept as a string.
 */
data class ResponseVerifyPinOtpRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("expireIn")
    var expireIn: String? = null,
    @SerializedName("hasPassword")
    var hasPassword: Boolean? = null,
    @SerializedName("accessToken")
    var accessToken: String? = null,
    @SerializedName("tokenType")
    var tokenType: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("refreshToken")
    var refreshToken: String? = null

)
