package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * deviceId and deviceModel default to the text "null", not a null reference; backendApi carries
 * the tag "deviceAPI".
 */
data class Device(
    @field:b_2("osName")
    var osName: String = "ANDROID",
    @field:b_2("deviceId")
    var deviceId: String = "null",
    @field:b_2("deviceModel")
    var deviceModel: String = "null",
    @field:b_2("manufacture")
    var manufacture: String? = null,
    @field:b_2("appVersion")
    var appVersion: String? = null,
    @field:b_2("osVersion")
    var osVersion: String? = null,
    @field:b_2("displaySize")
    var displaySize: String? = null,
    @field:b_2("deviceAPI")
    var backendApi: String? = "v1",
    @field:b_2("fireBaseToken")
    var fireBaseToken: String? = null

)
