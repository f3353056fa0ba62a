package com.prisalin.remote.model.security

import com.prisalin.remote.model.user.DeviceRemote

import com.google.gson.annotations.SerializedName as JsonField

/**
 * All fields default to null, and entries inside features may themselves be null too.
 */
data class RequestLoginRemote(
    @field:JsonField("features")
    var features: List<String?>? = null,
    @field:JsonField("password")
    var password: String? = null,
    @field:JsonField("username")
    var username: String? = null,
    @field:JsonField("device")
    var device: DeviceRemote? = null
)
