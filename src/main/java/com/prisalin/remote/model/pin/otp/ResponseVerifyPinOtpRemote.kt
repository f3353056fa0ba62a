package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * expireIn is a String, not a number; every token field may be null.
 */
data class ResponseVerifyPinOtpRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("expireIn")
    var expireIn: String? = null,
    @b_2("hasPassword")
    var hasPassword: Boolean? = null,
    @b_2("accessToken")
    var accessToken: String? = null,
    @b_2("tokenType")
    var tokenType: String? = null,
    @b_2("userId")
    var userId: String? = null,
    @b_2("refreshToken")
    var refreshToken: String? = null

)
