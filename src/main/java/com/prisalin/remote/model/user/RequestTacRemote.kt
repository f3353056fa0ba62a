/*
 * Gson request body that sends the app version and push notification token along with a nested
 * DeviceRemote object.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

data class RequestTacRemote(
        @SerializedName("appVersion")
        var appVersion: String? = null,
        @SerializedName("pushNotifToken")
        var pushNotifToken: String? = null,
        @SerializedName("device")
        var device: DeviceRemote? = null)
