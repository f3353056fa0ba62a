/*
 * Gson decodes a login reply into a result plus token, expiry, password-flag and user-id fields,
 * each null when absent from the JSON.
 */
package com.prisalin.app.android.datanetwork.model.security.login

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * expireIn is typed as a String, so any caller that needs the expiry as a number must parse it.
 */
data class ResponseLogin(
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
