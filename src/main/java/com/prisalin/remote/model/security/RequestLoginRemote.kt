/*
 * Gson body for a login request that carries the username and password, a device description and a
 * list of feature name strings.
 */
package com.prisalin.remote.model.security

import com.prisalin.remote.model.user.DeviceRemote

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, and Gson leaves null fields out of the JSON unless its instance is
 * set to serialize nulls.
 */
data class RequestLoginRemote(
    @field:SerializedName("features")
    var features: List<String?>? = null,
    @field:SerializedName("password")
    var password: String? = null,
    @field:SerializedName("username")
    var username: String? = null,
    @field:SerializedName("device")
    var device: DeviceRemote? = null
)
