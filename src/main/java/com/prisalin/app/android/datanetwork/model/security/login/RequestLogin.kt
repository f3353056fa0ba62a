package com.prisalin.app.android.datanetwork.model.security.login

import com.prisalin.app.android.datanetwork.model.Device
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field stays null until set, so an unset password or device remains null, not empty.
 */
data class RequestLogin(
    @field:b_2("features")
    var features: List<String>? = null,
    @field:b_2("password")
    var password: String? = null,
    @field:b_2("username")
    var username: String? = null,
    @field:b_2("device")
    var device: Device? = null
)
