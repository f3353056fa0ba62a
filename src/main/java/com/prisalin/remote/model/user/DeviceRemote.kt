package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * deviceId and deviceModel default to the text "null", not a null reference. Property backendApi
 * is keyed "deviceAPI" and defaults to "v1".
 */
data class DeviceRemote(
        @b_2("osName")
        var osName: String = "ANDROID",
        @b_2("deviceId")
                var deviceId: String = "null",
        @b_2("deviceModel")
                var deviceModel: String = "null",
        @b_2("manufacture")
        var manufacture: String? = null,
        @b_2("appVersion")
        var appVersion: String? = null,
        @b_2("osVersion")
        var osVersion: String? = null,
        @b_2("displaySize")
        var displaySize: String? = null,
        @b_2("deviceAPI")
        var backendApi: String? = "v1",
        @b_2("fireBaseToken")
        var fireBaseToken: String? = null
)
