package com.prisalin.remote.model.tac

import com.prisalin.remote.model.user.DeviceRemote
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so this request can be built with no arguments.
 */
data class RequestTacAcceptRemote(
    @b_2("appVersion")
    var appVersion: String? = null,
    @b_2("pushNotifToken")
    var pushNotifToken: String? = null,
    @b_2("device")
    var device: DeviceRemote? = null)
