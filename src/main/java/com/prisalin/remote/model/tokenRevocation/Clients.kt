package com.prisalin.remote.model.tokenRevocation

import com.prisalin.remote.model.user.DeviceRemote
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field defaults to null, so absent keys leave nulls; loginTime stays as unparsed text.
 */
data class Clients(
    @JsonName("clientId")
    var clientId: String? = null,
    @JsonName("device")
    var device: DeviceRemote? = null,
    @JsonName("loginIp")
    var loginIp: String? = null,
    @JsonName("loginTime")
    var loginTime: String? = null
)
