package com.prisalin.app.android.domain.model.logout

/** What a logout sends: the session's refresh token and the device's id. */
class LogoutParams(private val refreshToken: String?, private val deviceId: String?) {
    fun refreshToken(): String? = refreshToken
    fun deviceId(): String? = deviceId
}
