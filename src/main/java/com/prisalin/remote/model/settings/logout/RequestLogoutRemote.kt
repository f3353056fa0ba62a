/*
 * Holds pushNotificationId and deviceId for Gson under the same JSON keys; either may be left
 * null.
 */
package com.prisalin.remote.model.settings.logout

import com.google.gson.annotations.SerializedName

data class RequestLogoutRemote(
    @field:SerializedName("pushNotificationId")
    var pushNotificationId: String? = null,

    @field:SerializedName("deviceId")
    var deviceId: String? = null,
)
