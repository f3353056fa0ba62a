/*
 * Device details that Gson serializes, with each field written under the key in its annotation.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin gives this class a no-argument constructor because every parameter has a default, so keys
 * missing from parsed JSON keep these defaults. deviceId and deviceModel default to the text
 * "null", not a null value. backendApi is written as "deviceAPI".
 */
data class Device(
    @field:SerializedName("osName")
    var osName: String = "ANDROID",
    @field:SerializedName("deviceId")
    var deviceId: String = "null",
    @field:SerializedName("deviceModel")
    var deviceModel: String = "null",
    @field:SerializedName("manufacture")
    var manufacture: String? = null,
    @field:SerializedName("appVersion")
    var appVersion: String? = null,
    @field:SerializedName("osVersion")
    var osVersion: String? = null,
    @field:SerializedName("displaySize")
    var displaySize: String? = null,
    @field:SerializedName("deviceAPI")
    var backendApi: String? = "v1",
    @field:SerializedName("fireBaseToken")
    var fireBaseToken: String? = null

)
