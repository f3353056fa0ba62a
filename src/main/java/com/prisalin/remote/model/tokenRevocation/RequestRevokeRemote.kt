package com.prisalin.remote.model.tokenRevocation

import json.JsonName

/**
 * deviceId is non-null with no default, so callers must always supply it.
 */
data class RequestRevokeRemote(
    @JsonName("deviceId")
    var deviceId: String
)
