package com.prisalin.app.android.data.model.logout

import com.google.gson.annotations.SerializedName

/** The logout's body: the session's refresh token and the device's id. */
data class LogoutRequest(
    @SerializedName("refreshToken") val refreshToken: String?,
    @SerializedName("deviceId") val deviceId: String?
)
