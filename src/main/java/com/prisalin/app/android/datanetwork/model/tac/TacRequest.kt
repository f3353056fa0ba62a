/*
 * Request body holding appVersion, pushNotifToken and a Device, serialized by Gson under those
 * keys.
 */
package com.prisalin.app.android.datanetwork.model.tac

import com.prisalin.app.android.datanetwork.model.Device

import com.google.gson.annotations.SerializedName

/**
 * Fields are mutable with null defaults, so an empty instance can be created and filled in
 * afterwards.
 */
data class TacRequest(
    @field:SerializedName("appVersion")
    var appVersion: String? = null,
    @field:SerializedName("pushNotifToken")
    var pushNotifToken: String? = null,
    @field:SerializedName("device")
    var device: Device? = null
)
