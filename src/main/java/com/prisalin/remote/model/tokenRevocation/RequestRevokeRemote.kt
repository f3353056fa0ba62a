/*
 * Request body whose single deviceId field is declared non-null.
 */
package com.prisalin.remote.model.tokenRevocation

import com.google.gson.annotations.SerializedName

data class RequestRevokeRemote(
    @SerializedName("deviceId")
    var deviceId: String
)
