/*
 * Request body carrying the app version, push notification token and device details; each property
 * is a nullable var under its SerializedName key.
 */
package com.prisalin.remote.model.tac

import com.prisalin.remote.model.user.DeviceRemote
import com.google.gson.annotations.SerializedName

data class RequestTacAcceptRemote(
    @SerializedName("appVersion")
    var appVersion: String? = null,
    @SerializedName("pushNotifToken")
    var pushNotifToken: String? = null,
    @SerializedName("device")
    var device: DeviceRemote? = null)
