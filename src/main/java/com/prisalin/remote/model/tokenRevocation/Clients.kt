/*
 * Gson model for one client entry: a client id, a nested DeviceRemote, and login IP and login time
 * held as strings.
 */
package com.prisalin.remote.model.tokenRevocation

import com.prisalin.remote.model.user.DeviceRemote
import com.google.gson.annotations.SerializedName

/**
 * All four fields default to null, so any key missing from the JSON stays null.
 */
data class Clients(
    @SerializedName("clientId")
    var clientId: String? = null,
    @SerializedName("device")
    var device: DeviceRemote? = null,
    @SerializedName("loginIp")
    var loginIp: String? = null,
    @SerializedName("loginTime")
    var loginTime: String? = null
)
