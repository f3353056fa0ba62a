/*
 * Gson response to OTP verification, holding the shared Result, the access and refresh tokens, the
 * token type, the user id, the expiry and a hasPassword flag.
 */
package com.prisalin.app.android.datanetwork.model.security.otp

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Every field defaults to null, so callers must check each one; expireIn is kept as a String, not
 * a number.
 */
data class ResponseVerifyOtp(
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
