package com.prisalin.remote.model.settings.logout

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both ids default to null, so an instance built without arguments holds neither.
 */
data class RequestLogoutRemote(
    @field:b_2("pushNotificationId")
    var pushNotificationId: String? = null,

    @field:b_2("deviceId")
    var deviceId: String? = null,
)
