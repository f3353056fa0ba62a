/*
 * Describes the client device in Gson form: OS, app version, screen details and a push token.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * osName defaults to ANDROID, and backendApi defaults to v1 and is written under the JSON key
 * deviceAPI. deviceId and deviceModel default to the text "null", not to a JSON null.
 */
data class DeviceRemote(
        @SerializedName("osName")
        var osName: String = "ANDROID",
        @SerializedName("deviceId")
                var deviceId: String = "null",
        @SerializedName("deviceModel")
                var deviceModel: String = "null",
        @SerializedName("manufacture")
        var manufacture: String? = null,
        @SerializedName("appVersion")
        var appVersion: String? = null,
        @SerializedName("osVersion")
        var osVersion: String? = null,
        @SerializedName("displaySize")
        var displaySize: String? = null,
        @SerializedName("deviceAPI")
        var backendApi: String? = "v1",
        @SerializedName("fireBaseToken")
        var fireBaseToken: String? = null
)
