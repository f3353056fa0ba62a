/*
 * Holds credentials, device data and feature names that Gson writes out as JSON.
 */
package com.prisalin.app.android.datanetwork.model.security.login

import com.prisalin.app.android.datanetwork.model.Device
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName is placed on the backing field, which is what Gson reads and writes.
 */
data class RequestLogin(
    @field:SerializedName("features")
    var features: List<String>? = null,
    @field:SerializedName("password")
    var password: String? = null,
    @field:SerializedName("username")
    var username: String? = null,
    @field:SerializedName("device")
    var device: Device? = null
)
