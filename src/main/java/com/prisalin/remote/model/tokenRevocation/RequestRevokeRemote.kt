package com.prisalin.remote.model.tokenRevocation

import com.google.gson.annotations.SerializedName as JsonName

/**
 * deviceId is non-null with no default, so callers must always supply it.
 */
data class RequestRevokeRemote(
    @JsonName("deviceId")
    var deviceId: String
)
