/*
 * Holds device and app details as a data class that Gson maps to and from JSON, with each key set
 * by @SerializedName to the same name as its property.
 */
package app.contact

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and keys absent
 * from parsed JSON keep these defaults; non-null fields fall back to fixed strings, nullable ones
 * to null.
 */
data class DeviceModel(
    @SerializedName("osName")
    val osName: String = "ANDROID",
    @SerializedName("deviceAPI")
    val deviceAPI: String = "",
    @SerializedName("deviceId")
    val deviceId: String = "null",
    @SerializedName("deviceModel")
    val deviceModel: String = "null",
    @SerializedName("manufacture")
    val manufacture: String? = null,
    @SerializedName("appVersion")
    val appVersion: String? = null,
    @SerializedName("osVersion")
    val osVersion: String? = null,
    @SerializedName("displaySize")
    val displaySize: String? = null,
    @SerializedName("brand")
    val brand: String = "",
    @SerializedName("model")
    val model: String = "",
    @SerializedName("fireBaseToken")
    val fireBaseToken: String? = null,
    @SerializedName("intrackDeviceId")
    val intrackDeviceId: String? = null,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("isAutoFillSupported")
    val isAutoFillSupported: Boolean? = null
)
